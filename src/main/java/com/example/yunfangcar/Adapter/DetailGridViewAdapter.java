/*
 * Backs the grid of suggested cars on the car detail page. Each cell shows a picture, the joined
 * name fields and a guide price range in 万元. Cells are recycled, but the child views are looked up
 * with findViewById on every call. Images load through the shared ImageLoader with options held on
 * MyApplication.
 */
package com.example.yunfangcar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yunfangcar.Model.CarMainDetailModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DetailGridViewAdapter extends BaseAdapter {
	/**
	 * Shared by reference with the caller; its size is the number of cells.
	 */
	private List<CarMainDetailModel.data.guessLoveList> list;
	private Context context;
	

	public DetailGridViewAdapter(Context context,List<CarMainDetailModel.data.guessLoveList> list) {
		super();
		this.list = list;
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
		// Inflate only when there is no recycled cell; the lines below overwrite all of a reused
		// cell's content.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.car_image_gridview_item, null);
		}
		
		ImageView im=(ImageView) convertView.findViewById(R.id.car_image_item_image);
		TextView car=(TextView) convertView.findViewById(R.id.car_image_item_car);
		TextView num=(TextView) convertView.findViewById(R.id.car_image_item_num);
		// The application context must be MyApplication for this cast to succeed.
		ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), im,((MyApplication)context.getApplicationContext()).options,null,null);
		car.setText(list.get(position).getFfName()+list.get(position).getCarName());
		// A low guide of 10 and a high guide of 15 give "10-15万元".
		num.setText(list.get(position).getLowGuide()+"-"+list.get(position).getHightGuide()+"万元");
		return convertView;
	}

}
