/*
 * Shows two payment choices, full payment or a loan for a new car, with a mark beside the chosen
 * one. A tap stores the row's position in flag and passes it to the listener set through
 * setOnCallBack. It then redraws the list so the mark moves. onClick calls the listener directly,
 * so setOnCallBack must run before the first tap.
 */
package com.example.yunfangcar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yunfangcar.R;

public class payStyleAdapter extends BaseAdapter {

	private Context context;
	private String[] style = { "新车全款", "新车贷款" };
	private PayStyleIm payStyleIm;
	/**
	 * Position of the chosen option; it starts at 0, so full payment is marked first.
	 */
	private int flag = 0;
	
	public payStyleAdapter(Context context) {
		super();
		this.context = context;
	}

	public int getCount() {
		// Fixed at two to match the style array.
		return 2;
	}

	public Object getItem(int position) {
		return style[position];
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pay_style_item, null);
		}
		TextView payStyle = (TextView) convertView.findViewById(R.id.order_payStyle);
		final ImageView payStyle_im = (ImageView) convertView.findViewById(R.id.pay_style_sec);
		payStyle.setText(style[position]);
		
		// Both branches set visibility because a recycled row may still show the mark from another
		// position.
		if (position == flag) {
			payStyle_im.setVisibility(View.VISIBLE);
		}else {
			payStyle_im.setVisibility(View.GONE);
		}
		
		//接口回调，传送选中的付款方式
				convertView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						flag = position;
						payStyleIm.PayStyleCallBack(position);
						notifyDataSetChanged();
					}
			   });
		
		return convertView;
	}
	public void setOnCallBack(PayStyleIm im) {
		this.payStyleIm = im;
	}
	/**
	 * Receives the tapped position, 0 or 1.
	 */
	public static interface PayStyleIm{
		public void PayStyleCallBack(int i);
	}
}
