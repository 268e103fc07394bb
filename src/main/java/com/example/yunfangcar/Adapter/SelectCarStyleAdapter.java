/*
 * Lists car style details in groups, shows a header above each group and marks the chosen detail
 * with a check image. The caller passes a flat detail list, the row count, the position where each
 * group starts and the groups whose names label the headers. sectionStarts[i] must line up with
 * datails.get(i). A tap reports the position to the fragment, then stores the new style id here,
 * on the fragment and on the hosting CarDetailActivity, and redraws the list so the check moves.
 */
package com.example.yunfangcar.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunfangcar.Model.DetailSelectCarModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.frament.main_detail_fragment;

import java.util.List;

public class SelectCarStyleAdapter extends BaseAdapter {
	private main_detail_fragment fragment;
	/**
	 * Flat row positions where each group begins; index i matches index i of datails.
	 */
	private int[] sectionStarts;
	/**
	 * Row count from the caller, used in place of list.size(); getView reads list at every
	 * position below it.
	 */
	private int count;
	private List<DetailSelectCarModel.data.datail.detailList> list;
	/**
	 * Id of the selected detail; the row whose getStyleDetailId equals it shows the check.
	 */
	private int styleId;
	private List<DetailSelectCarModel.data.datail> datails;

	public SelectCarStyleAdapter(main_detail_fragment fragment,
			List<DetailSelectCarModel.data.datail.detailList> list, int sytleId,
			int[] sectionStarts, int count,
			List<DetailSelectCarModel.data.datail> datails) {
		super();
		this.fragment = fragment;
		this.sectionStarts = sectionStarts;
		this.count = count;
		this.list = list;
		this.styleId = sytleId;
		this.datails = datails;
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The ViewHolder tag caches the child views, so recycled rows skip the lookups.
		if (null == convertView) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.select_carstyle_lv_item,
					null);
			 holder = new ViewHolder();
			 holder.detail = (TextView) convertView.findViewById(R.id.select_car_detail);
			 holder.engine = (TextView) convertView.findViewById(R.id.select_car_engine);
			 holder.prise = (TextView) convertView.findViewById(R.id.select_car_guidePrice);
			 holder.section = (LinearLayout) convertView.findViewById(R.id.select_carstyle_section);
			 holder.section_text = (TextView) convertView.findViewById(R.id.select_carstyle_section_text);
			 holder.select = (ImageView) convertView.findViewById(R.id.detail_selectStyle_im);
			 convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each miss hides the header and the first match shows it and stops. With sectionStarts
		// {0,3} and position 3, i=0 hides the header and i=1 shows it with the name from
		// datails.get(1). With an empty array, the header keeps whatever visibility the recycled
		// view had.
		for (int i = 0; i < sectionStarts.length; i++) {
			if (position == sectionStarts[i]) {
				holder.section.setVisibility(View.VISIBLE);
				holder. section_text.setText(datails.get(i).getStyleName());
				break;
			}else {
				holder.section.setVisibility(View.GONE);
			}
		}
		
		// Hide the check first, because a recycled view may still carry it from another row.
		holder.select.setVisibility(View.INVISIBLE);
		if (styleId == list.get(position).getStyleDetailId()) {
			holder.select.setVisibility(View.VISIBLE);
		}
		
		holder.detail.setText(list.get(position).getStyleDetail());
		holder.engine.setText(list.get(position).getEngine());
		holder.prise.setText(list.get(position).getAparePrice()+"万");
		
		// A new listener is set on each bind, so the captured position always matches the row now
		// shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The fragment is called before its styleId field is updated below.
				fragment.callback(position);
				// 刷新adapter
				styleId = list.get(position).getStyleDetailId();
				fragment.styleId = styleId;
				((CarDetailActivity)fragment.getActivity()).styleId = styleId;
				// Redraws every row so the old check hides and the new one shows.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
	class ViewHolder{
		LinearLayout section;
		TextView section_text;
		TextView detail;
		TextView prise;
		ImageView select;
		TextView engine;
	}

}
