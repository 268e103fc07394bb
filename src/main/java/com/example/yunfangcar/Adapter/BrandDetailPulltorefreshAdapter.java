/*
 * Fills each row of the pull-to-refresh list on the brand detail screen from a list of car models
 * that the adapter holds by reference. Each row reuses a recycled view when there is one and finds
 * its child views through BaseViewHolder. It shows the two name fields joined together and the
 * guide price range. The picture is loaded through the shared ImageLoader with display options
 * kept on the MyApplication object.
 */
package com.example.yunfangcar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yunfangcar.Model.BrandCondetailDetailModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.util.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 品牌详情界面下拉刷新的适配器
 */
public class BrandDetailPulltorefreshAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; getCount, getItem and getView all read it, so it must not be null.
	 */
	private ArrayList<BrandCondetailDetailModel.data.list> list;
	

	public BrandDetailPulltorefreshAdapter(Context context, ArrayList<BrandCondetailDetailModel.data.list> result) {
		super();
		this.list = result;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflate only when no recycled row is offered; a recycled row is reused, and every field
		// it shows is overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.brand_detail_pull_item, null);
		}
		
		ImageView iv = (ImageView) BaseViewHolder.get(convertView,R.id.condition_brand_detail_image);
		TextView brand = (TextView) BaseViewHolder.get(convertView, R.id.condition_brand_detail_brand);
		TextView price = (TextView) BaseViewHolder.get(convertView, R.id.condition_brand_detail_price);
		// The two names are joined with no separator between them.
		brand.setText(list.get(position).getFfName() + list.get(position).getCarName());
		// A low guide of 12.5 and a high guide of 18.9 give "12.5-18.9万".
		price.setText(list.get(position).getLowGuide() + "-" + list.get(position).getHightGuide() + "万");
		// The application context must be MyApplication, or this cast throws ClassCastException.
		ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), iv,((MyApplication)context.getApplicationContext()).options,null,null);
		return convertView;
	}

}
