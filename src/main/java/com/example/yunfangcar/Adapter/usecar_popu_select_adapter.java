/*
 * Fills the grid inside the used-car popup with the given option strings. The option equal to flag
 * gets a drawable background and its own text colour, and the rest get the default colour and
 * background. SetInfoActivity changes the highlighted option through setFlag from its
 * OnAdapterCallback. setFlag only stores the value, so cells change the next time they are bound.
 */
package com.example.yunfangcar.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SetInfoActivity;
import com.example.yunfangcar.util.BaseViewHolder;

/**
 * 二手车popuwindow中的gridview适配器
 */
public class usecar_popu_select_adapter extends BaseAdapter implements
		SetInfoActivity.OnAdapterCallback {

	private Context context;
	private String flag;
	/**
	 * Replaced by the constructor's array, so the cell count is the length of the array passed in.
	 */
	private String[] strings = new String[31];
	private GridView gridView;

	public usecar_popu_select_adapter(String[] strings, Context context,
			String string) {
		super();
		this.strings = strings;
		this.context = context;
		// Must not be null, since getView calls flag.equals on every cell.
		this.flag = string;
	}

	@Override
	public int getCount() {
		return strings.length;
	}

	@Override
	public Object getItem(int position) {
		return strings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.usecar_grid_item, null);
		}
		TextView text = (TextView) BaseViewHolder.get(convertView,
				R.id.usecar_grid_text);
		text.setText(strings[position]);
		// Exact, case-sensitive match. Both branches set colour and background because recycled
		// cells keep their old styling.
		if (flag.equals(strings[position])) {
			text.setTextColor(context.getResources().getColor(
					R.color.usecar_grid_text));
			Drawable drawable = context.getResources().getDrawable(R.drawable.usecar_select_select);
			text.setBackgroundDrawable(drawable);
		}else {
			text.setTextColor(context.getResources().getColor(R.color.usecar_grid_text_def));
			text.setBackgroundColor(context.getResources().getColor(R.color.usecar_grid_bg));
		}
		return convertView;
	}

	@Override
	public void setFlag(String string) {
		flag = string;
	}

}
