/*
 * Lets the user cancel one order, identified by the "id" extra and shown with its name and image.
 * Tapping the cancel button sends a GET request through the app's shared Volley queue, carrying
 * the order id and the signed-in account. The reply is decoded and parsed. On success the same
 * decoded JSON goes to AfterCancelOrderActivity and this screen closes. Otherwise the server's
 * message appears in a dialog.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.CancelOrderModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.View_Dialog;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CancelOrderActivity extends BaseActivity {

    /**
     * Order id from the "id" extra, 0 when the extra is missing; cancelOrder sends it as the
     * orderId query parameter.
     */
    private int id;
    private View_Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cancel_order);
        initview();

    }

    private void cancelOrder() {
        RequestQueue mQueue = MyApplication.mQueue;
        // The URL is built by string concatenation, and the mobile parameter is the account of the
        // user model held by MyApplication.
        StringRequest stringrequest = new StringRequest(constant.path + "cancelOrder?" +
                "orderId=" +id+
                "&mobile="+((MyApplication)(getApplication())).getUserModel().getAccount()
                    ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        // The raw body goes through Common_util.decode before parsing, and it is
                        // this decoded text that is forwarded in the json extra.
                        res = Common_util.decode(res);
                        Gson gson = new Gson();
                        CancelOrderModel model = gson.fromJson(res, CancelOrderModel.class);
                        // An is value of 1 means the cancel succeeded; any other value shows
                        // model.getMsg() in the dialog.
                        if (model.getIs() == 1) {
                            Intent intent = new Intent();
                            // AfterCancelOrderActivity parses this same string back into a
                            // CancelOrderModel to show the cancelled order.
                            intent.putExtra("json", res);
                            intent.setClass(CancelOrderActivity.this, AfterCancelOrderActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim, R.anim.no_anim);
                            finish();
                        } else {
                            showDialog(model.getMsg());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only printed, so the user sees no message and can tap the
                // button again.
                volleyError.printStackTrace();
            }
        });
        mQueue.add(stringrequest);
    }

    private void showDialog(String msg) {
        // The dialog is created once and reused, so each later failure only updates its text and
        // its confirm button before showing it again.
        if (dialog == null) {
            dialog=new View_Dialog(this);
        }
        dialog.setContentText(msg);
        dialog.setRightBtnListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initview() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        String name = intent.getStringExtra("name");
        String url = intent.getStringExtra("imgurl");
        ImageView btn = (ImageView) findViewById(R.id.cancel_order_btn);
        ImageView img = (ImageView) findViewById(R.id.cancel_order_img);
        TextView title = (TextView) findViewById(R.id.cancel_order_name);
        title.setText(name);
        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(url, img, MyApplication.options, null, null);
        // The activity itself handles this button, matched on cancel_order_btn in onClick.
        btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_order_btn:
                cancelOrder();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
        }
        return super.onKeyDown(keyCode, event);
    }
}
