/*
 * Shows dealer quotes for one order. It fetches them with a Volley GET to getMerchantLowPrice,
 * sending the order id from the "id" extra and the user's account. The response goes through
 * Common_util.decode and Gson into SelectDealerModel. When is equals 1, the car header and a
 * dealer list are filled; otherwise the server message appears in a dialog, as it does on network
 * errors. The adapter reads the data field set in the response callback, and initview builds
 * carNamePart and carDetailPart. Both are reused when a dealer's select icon is tapped, which
 * starts PurchaseCertificateActivity with the car and dealer details and closes this screen.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.SelectDealerModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.View_Dialog;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectDealerActivity extends BaseActivity {
	private View_Dialog alert_dialog;
	/**
	 * Filled in onResponse before the is check, and read by myAdapter and by the select click
	 * handler.
	 */
	private SelectDealerModel.data data;
	/**
	 * Order id from the launching intent; it is 0 when the extra is missing, and it is both sent
	 * in the request and passed on as orderId.
	 */
	private int id;
	/**
	 * Built in initview from the style text and later sent as the carName and carDetail extras.
	 */
	private StringBuffer carNamePart;
	private StringBuffer carDetailPart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_select_dealer);// 绑定布局界面
		initdata();
	}

	private void initdata() {
		TextView title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("4S店报价");// 设置标题
		LinearLayout back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				SelectDealerActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.close);
			}
		});
		// 获取orderId
		id = getIntent().getIntExtra("id", 0);
		// Uses the application-wide queue; Volley delivers onResponse and onErrorResponse on the
		// main thread, so they may touch views directly.
		RequestQueue mQueue = MyApplication.mQueue;
		StringRequest stringrequest = new StringRequest(
				constant.path + "getMerchantLowPrice?orderId=" + id + "&mobile="
						+ ((MyApplication) getApplication()).getUserModel().getAccount(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String res = Common_util.decode(response);
						Log.e("selectDealer", res);
						Gson gson = new Gson();

						SelectDealerModel selectDealerModel = gson.fromJson(res, SelectDealerModel.class);
						// Assigned even when is is not 1, in which case the list is never shown.
						data = selectDealerModel.getData();
						if (selectDealerModel.getIs() == 1) {
							initview(selectDealerModel.getData());
						} else {
							show_Dialog(selectDealerModel.getMsg());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures leave the screen unfilled and say so.
						error.printStackTrace();
						show_Dialog("网络错误！");
					}
				});
		mQueue.add(stringrequest);
	}

	private void initview(SelectDealerModel.data data) {
		ImageView img = (ImageView) findViewById(R.id.select_dealer_img);
		TextView carName = (TextView) findViewById(R.id.select_dealer_carname);
		TextView carDetail = (TextView) findViewById(R.id.select_dealer_CarDetail);
		TextView carPrice = (TextView) findViewById(R.id.select_dealer_carPrise);
		ListView listview = (ListView) findViewById(R.id.select_dealer_lv);
		listview.setFocusable(false);
		TextView dealer_num = (TextView) findViewById(R.id.dealers_num);
		// 获取图片
		ImageLoader instance = ImageLoader.getInstance();
		String imgUrl = data.getImgUrl();
		instance.displayImage(imgUrl, img, MyApplication.options, null, null);
		// Splits on single spaces; the first two tokens form the name and the rest form the
		// detail, each followed by a space. Example: "A B C D" gives name "A B " and detail "C D
		// ", while "A B" leaves the detail empty.
		String[] array = data.getStyleDetail().split(" ");
		carNamePart = new StringBuffer();
		carDetailPart = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (i <= 1) {
				carNamePart.append(array[i] + " ");
			} else {
				carDetailPart.append(array[i] + " ");
			}
		}
		carName.setText(carNamePart);
		carDetail.setText(carDetailPart);
		carPrice.setText("厂商指导价：" + data.getGuidePrice() + "万元");
		// Dealer count comes from the size of mlist, the same list the adapter shows.
		dealer_num.setText(data.getMlist().size() + "家");

		// The adapter has no state of its own and reads data directly.
		listview.setAdapter(new myAdapter());
	}

	// 适配器
	private class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.getMlist().size();
		}

		@Override
		public Object getItem(int position) {
			return data.getMlist().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows and only inflates when none is given; child views are looked up
			// again on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectDealerActivity.this).inflate(R.layout.select_dealer_lv_item,
						null);
			}
			TextView dealerName = (TextView) convertView.findViewById(R.id.item_dealer_name);
			TextView dealerAddress = (TextView) convertView.findViewById(R.id.item_dearler_address);
			TextView dealerState = (TextView) convertView.findViewById(R.id.item_dearler_state);
			TextView dealerplus = (TextView) convertView.findViewById(R.id.item_dearler_plus);
			TextView dealerplus1 = (TextView) convertView.findViewById(R.id.item_dearler_plus1);
			TextView dealerPrise = (TextView) convertView.findViewById(R.id.dealer_prise);
			TextView dealerspareprise = (TextView) convertView.findViewById(R.id.dealer_spareprise);
			ImageView select = (ImageView) convertView.findViewById(R.id.select_dealer_selection);
			dealerName.setText(data.getMlist().get(position).getMerchantName());
			dealerAddress.setText(data.getMlist().get(position).getMerchantAddress());
			dealerState.setText(data.getMlist().get(position).getIsTrain());
			dealerplus.setText("附加条件：" + data.getMlist().get(position).getAdditionCondition());
			dealerplus1.setText("补充说明：" + data.getMlist().get(position).getNote());
			dealerPrise.setText(data.getMlist().get(position).getQuoteCarMoney());
			dealerspareprise.setText(data.getMlist().get(position).getSpareMoney());

			// A new listener is attached on each bind and captures this position, so a recycled
			// row never opens the dealer from its earlier position.
			select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("imgurl", data.getImgUrl());
					intent.putExtra("carName", carNamePart.toString());
					intent.putExtra("carDetail", carDetailPart.toString());
					// The guide price is turned into a String by concatenation, so the receiver
					// reads it as a string extra.
					intent.putExtra("carprise", "" + data.getGuidePrice());
					intent.putExtra("dealerprice", data.getMlist().get(position).getQuoteCarMoney());
					intent.putExtra("dealerName", data.getMlist().get(position).getMerchantName());
					intent.putExtra("addition", data.getMlist().get(position).getAdditionCondition());
					intent.putExtra("explain", data.getMlist().get(position).getNote());
					intent.putExtra("dealerState", data.getMlist().get(position).getIsTrain());
					intent.putExtra("orderId", id);
					intent.putExtra("orderValidity", data.getOrderValidity());
					intent.putExtra("dealerId", data.getMlist().get(position).getMerchantId());
					intent.putExtra("address", data.getMlist().get(position).getMerchantAddress());
					intent.putExtra("state", 3);
					intent.setClass(SelectDealerActivity.this, PurchaseCertificateActivity.class);
					startActivity(intent);
					// Finishes after starting the certificate screen, so back from there does not
					// return to this list.
					finish();
					SelectDealerActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.close);
				}
			});
			return convertView;
		}
	}

	/**
	 * Creates the dialog once and reuses it; the text and OK listener are set again on every call.
	 */
	private void show_Dialog(String text) {
		if (alert_dialog == null) {
			alert_dialog = new View_Dialog(this);
		}
		alert_dialog.setContentText(text);
		alert_dialog.setRightBtnListener("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert_dialog.dismiss();
			}
		});
		alert_dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes here to apply the close animation, then still passes the event to super.
			finish();
			SelectDealerActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.close);
		}
		return super.onKeyDown(keyCode, event);
	}
}
