/*
 * Shows the details of an order after it has been cancelled, taken from the JSON string passed in
 * the "json" extra. onCreate sets the layout and calls initdata, which parses the model and then
 * calls initview, so every view is filled from the parsed data field. The resubmit image opens the
 * car detail screen for the same car. The back arrow and the back key only close this screen, each
 * with its own transition.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunfangcar.Model.CancelOrderModel;
import com.example.yunfangcar.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AfterCancelOrderActivity extends BaseActivity {
    /**
     * Payload of the parsed cancel response; initdata sets it before initview and onClick read it.
     */
    private CancelOrderModel.data data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_cancel_order);
        initdata();
    }

    private void initdata() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        Gson gson = new Gson();
        // Gson turns the decoded reply that CancelOrderActivity forwarded back into a
        // CancelOrderModel, and getData gives the order fields shown below.
        CancelOrderModel cancelOrderModel = gson.fromJson(json, CancelOrderModel.class);
        data = cancelOrderModel.getData();
        initview();
    }

    private void initview() {
        TextView title_text = (TextView) findViewById(R.id.title_text);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim, R.anim.no_anim);
            }
        });
        title_text.setText("重新提交订单");

        TextView order_num = (TextView) findViewById(R.id.order_num);
        TextView price = (TextView) findViewById(R.id.after_price);
        TextView color = (TextView) findViewById(R.id.after_color);
        TextView way = (TextView) findViewById(R.id.after_way);
        TextView buyCity = (TextView) findViewById(R.id.after_buycity);
        TextView licenseCity = (TextView) findViewById(R.id.after_licenseCity);
        TextView mobile = (TextView) findViewById(R.id.after_mobile);
        TextView cancel_time = (TextView) findViewById(R.id.cancel_time);
        TextView cancel_submit = (TextView) findViewById(R.id.cancel_submit_time);
        ImageView img = (ImageView) findViewById(R.id.after_img);
        ImageView resubmit_order = (ImageView) findViewById(R.id.resubmit_order);
        TextView car_name = (TextView) findViewById(R.id.after_carname);
        // The activity handles this click in its own onClick, which works because BaseActivity
        // implements View.OnClickListener.
        resubmit_order.setOnClickListener(this);

        order_num.setText("订单编号    "+data.getOrderNumber());
        // The guide price is shown with the 万 unit appended, so a value of 12.5 reads as 12.5万.
        price.setText(data.getGuidePrice()+"万");
        color.setText(data.getOrderCarColour());
        buyCity.setText(data.getBuyCity());
        licenseCity.setText(data.getLicenceCity());
        mobile.setText(data.getMobile());
        car_name.setText(data.getOrderCarDetail());
        cancel_time.setText(data.getCancelOrderTime());
        cancel_submit.setText(data.getOrderTime());
        // Only buy-way codes 1 (loan) and 4 (full payment) set a label; any other code leaves
        // whatever text the layout gives the view.
        switch (data.getBuyWay()) {
            case 1:
                way.setText("新车贷款");
                break;
            case 4:
                way.setText("新车全款");
                break;
        }
        ImageLoader loader = ImageLoader.getInstance();
        String imgUrl = data.getImgUrl();
        loader.displayImage(imgUrl, img, MyApplication.options, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The cancelled order's carId lets CarDetailActivity show that car, and finish after the
        // transition removes this screen from the back stack.
        intent.putExtra("carId", data.getCarId());
        intent.setClass(this,CarDetailActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim,R.anim.no_anim);
        finish();
    }
}
