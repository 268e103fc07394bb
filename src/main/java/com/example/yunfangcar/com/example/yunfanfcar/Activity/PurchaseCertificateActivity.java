/*
 * Shows a purchase voucher for one order, filled from the extras of the launching intent, and lets
 * the user act on it through three requests to constant.path. The integer extra state picks which
 * button panel is visible, and each successful reply switches panels: confirming opens
 * FinalActivity, waiting shows btn with confirm disabled, and a refund shows btn3. orderId,
 * dealerId and account are read once, in onCreate and initview, and every request reuses them, so
 * initview must run before any click. The activity is both the click listener of its views and the
 * RefundDialog callback that sends the refund.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.FinalModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.RefundDialog;
import com.example.yunfangcar.View.View_Dialog;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.eventbusModel.RefundModel;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class PurchaseCertificateActivity extends BaseActivity implements RefundDialog.refundCallBack {
    /**
     * Shared queue taken from MyApplication; every request in this screen is added to it.
     */
    private RequestQueue mQueue;
    private View_Dialog dialog;
    /**
     * Mobile account of the logged-in user, read before initview and sent as the mobile parameter
     * of all three requests.
     */
    private String account;
    /**
     * Panels switched by state and by replies: btn is shown for states 3 and 4, btn2 for a refund
     * request in state 4, and btn3 for state 5 and any other state.
     */
    private LinearLayout btn,btn2;
    private Button btn3;
    /**
     * From the dealerId extra, 0 when absent; sent as merchantId, and only by the confirm request.
     */
    private int dealerId;
    /**
     * Enabled for state 3 and disabled in state 4 and after a successful wait reply; while
     * disabled it takes no clicks, so initdata cannot run.
     */
    private ImageView confirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_purchase_certificate);
        mQueue = MyApplication.mQueue;
        account=((MyApplication)getApplication()).getUserModel().getAccount();
        initview();
    }

    /**
     * From the orderId extra, 0 when absent; it identifies the order in every request.
     */
    private int orderId;
    private LinearLayout moreDetail;

    /**
     * Text extras are shown with fixed Chinese labels; string concatenation turns a missing extra
     * into the text "null", while addition, explain and note are only written when present,
     * leaving the layout's text otherwise.
     */
    private void initview() {
        Intent intent = getIntent();
        String carName = intent.getStringExtra("carName");
        String carDetail = intent.getStringExtra("carDetail");
        String price = intent.getStringExtra("carprise");
        String addition = intent.getStringExtra("addition");
        String explain = intent.getStringExtra("explain");
        String repertory=intent.getStringExtra("repertory");
        String color=intent.getStringExtra("color");
        String buyWay=intent.getStringExtra("buyWay");
        String licenceCity=intent.getStringExtra("licenceCity");
        String buyCity=intent.getStringExtra("buyCity");
        String orderMoney=intent.getStringExtra("orderMoney");
        String remark=intent.getStringExtra("note");
        orderId = intent.getIntExtra("orderId", 0);
        dealerId = intent.getIntExtra("dealerId", 0);
        String orderValidity=intent.getStringExtra("orderValidity");

        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("购车凭证");
        ImageView img = (ImageView) findViewById(R.id.select_dealer_icon);
        confirm = (ImageView) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        TextView Carname = (TextView) findViewById(R.id.select_dealer_carname2);
        TextView CarPrise = (TextView) findViewById(R.id.select_dealer_carPrise2);
        TextView brandetail = (TextView) findViewById(R.id.select_dealer_CarDetail2);
        TextView dealer_sec_state = (TextView) findViewById(R.id.dealer_sec_state);
        TextView dealer_addtion = (TextView) findViewById(R.id.dealer_addition);
        TextView dealer_addtion1 = (TextView) findViewById(R.id.dealer_addition1);

        TextView orderValidity_tv = (TextView) findViewById(R.id.orderValidity);
        TextView color_tv = (TextView) findViewById(R.id.purchase_color);
        TextView buyCity_tv = (TextView) findViewById(R.id.purchase_buyCity);
        TextView LicCity = (TextView) findViewById(R.id.purchase_LicCity);
        TextView style_tv = (TextView) findViewById(R.id.purchase_style);
        TextView earnest = (TextView) findViewById(R.id.purchase_earnest);
        TextView remark_tv = (TextView) findViewById(R.id.dealer_remark);
        btn = (LinearLayout) findViewById(R.id.purchase_btn);
        btn2 = (LinearLayout) findViewById(R.id.purchase_btn2);
        btn3 = (Button) findViewById(R.id.purchase_btn3);

        Button wait = (Button) findViewById(R.id.purchase_wait);
        Button refund = (Button) findViewById(R.id.purchase_refund);
        refund.setOnClickListener(this);
        wait.setOnClickListener(this);

        // The image comes from the imgurl extra and uses the display options held by
        // MyApplication.
        ImageLoader.getInstance().displayImage(intent.getStringExtra("imgurl"), img, ((MyApplication)getApplication()).options, null, null);
        color_tv.setText("外观颜色： " + color);
        buyCity_tv.setText("购车城市： " + buyCity);
        LicCity.setText("上牌城市： " + licenceCity);
        style_tv.setText("买车方式： " + buyWay);

        Carname.setText(carName);
        brandetail.setText(carDetail);
        CarPrise.setText("云返价：" + price + "万元");
        dealer_sec_state.setText(repertory);
        earnest.setText("已付订金：" + orderMoney + "元");
        orderValidity_tv.setText(orderValidity);
        if(addition!=null){
            dealer_addtion.setText("附加条件：" + addition);
        }
        if(explain!=null) {
            dealer_addtion1.setText("补充说明：" + explain);
        }
        if (remark != null) {
            remark_tv.setText("备注：" + remark);
        }
        // State 3 shows btn with confirm enabled; state 4 shows btn2 if isRefund is true, else btn
        // with confirm disabled; state 5 shows btn3 with its layout text; any other value,
        // including a missing extra read as 0, shows btn3 relabelled as approved and waiting for
        // refund.
        if(intent.getIntExtra("state",0)==3){
            btn.setVisibility(View.VISIBLE);
            confirm.setEnabled(true);
        }else if(intent.getIntExtra("state",0)==4){
            if(intent.getBooleanExtra("isRefund", false)){
                btn2.setVisibility(View.VISIBLE);
            }else {
                btn.setVisibility(View.VISIBLE);
                confirm.setEnabled(false);
            }
        }else if(intent.getIntExtra("state",0)==5){
            btn3.setVisibility(View.VISIBLE);
        }else {
            btn3.setVisibility(View.VISIBLE);
            btn3.setText("审批通过，等待退款");
        }
    }

    private void initdata() {
        // This confirms pick-up. A reply with is == 1 opens FinalActivity with the car name, detail
        // and image taken from the response; any other reply shows its msg as a toast. On a network
        // error the stack trace is printed and the screen stays as it is.
        StringRequest stringrequest = new StringRequest(constant.path + "payAndCarMentioned?orderId=" + orderId + "&merchantId=" + dealerId + "&mobile=" + account,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The body goes through Common_util.decode before Gson parses it into
                        // FinalModel; the wait and refund replies take the same decode-then-parse
                        // path.
                        String ret=Common_util.decode(s);
                        Log.e("purchasecer",ret);
                        Gson gson = new Gson();
                        FinalModel finalModel = gson.fromJson(ret, FinalModel.class);
                        if (finalModel.getIs() != 1) {
                            Toast.makeText(PurchaseCertificateActivity.this, finalModel.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //申购成功的时候，调转到提车页面
                        Intent intent = new Intent();
                        // All three extras come from the reply's data, not from this screen's
                        // intent, so FinalActivity shows what the server returns.
                        intent.putExtra("carName", finalModel.getData().getPayBrandName());
                        intent.putExtra("carDetail", finalModel.getData().getPayStyleDetail());
                        intent.putExtra("successImg", finalModel.getData().getImgUrl());
                        intent.setClass(PurchaseCertificateActivity.this, FinalActivity.class);
                        startActivity(intent);
                        // Finishing here removes the voucher from the back stack, so leaving
                        // FinalActivity does not return to it.
                        finish();
                        overridePendingTransition(R.anim.anim, R.anim.no_anim);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });
        mQueue.add(stringrequest);
    }

    //dialog的视图，点击确定的之后，跳转到首页
    private void showDialog(String content) {
        // The dialog is built once and reused; each call replaces its text and its right-button
        // listener.
        if (dialog == null) {
            dialog = new View_Dialog(this);

        }
        dialog.setContentText(content);
        dialog.setRightBtnListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming opens SplashActivity and dismisses the dialog; this activity itself
                // is not finished.
                Intent intent = new Intent(PurchaseCertificateActivity.this, SplashActivity.class);
                startActivity(intent);
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same closing animation as the back view, and the key is
        // reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
            return false;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                initdata();
                break;
            case R.id.purchase_wait:
                doWait();
                break;
            case R.id.purchase_refund:
                doRefund();
                break;
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.no_anim,R.anim.close);
                break;
            default:
                break;
        }
    }
    /**
     * A new RefundDialog is built on each tap; the reason the user enters arrives in
     * onRefundCallBack.
     */
    private void doRefund() {
        RefundDialog dialog=new RefundDialog(this, R.style.dialog);
        dialog.setCallBack(this);
        dialog.show();
    }

    /**
     * Turns half-width ASCII into full-width: space 32 becomes 12288, the ideographic space, and
     * every other char below 127 is shifted up by 65248, so 'A' (65) becomes 65313, the full-width
     * A; chars from 127 up are left as they are. input must not be null, since toCharArray is
     * called on it directly.
     */
    public  String ToSBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {

            if (c[i] == 32){//半角空格

                c[i] = (char) 12288;

                continue;

            }

            //半角字符（除空格）根据关系转化

            if (c[i]<127)

                c[i] =  (char)(c[i] + 65248);

        }

        return new String(c);

    }
    private void doWait() {
        // The progress dialog opened here is dismissed first thing in both listeners, before
        // decoding, so any reply or error closes it.
        showProgress(R.string.show_pro,true);
        StringRequest stringrequest = new StringRequest(constant.path + "continueWait?orderId=" + orderId + "&mobile=" + account,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        pd.dismiss();
                        String ret=Common_util.decode(s);
                        Log.e("doWait",ret);
                        Gson gson=new Gson();
                        RefundModel refundModel=gson.fromJson(ret,RefundModel.class);
                        // Success leaves the same panels as state 4 without a refund: btn shown,
                        // btn2 hidden and confirm disabled; any other is value only shows the
                        // server's msg.
                        if(refundModel.getIs()==1){
                            Toast.makeText(PurchaseCertificateActivity.this,refundModel.getMsg(),Toast.LENGTH_SHORT).show();
                            btn2.setVisibility(View.GONE);
                            btn.setVisibility(View.VISIBLE);
                            confirm.setEnabled(false);
                        }else {
                            Toast.makeText(PurchaseCertificateActivity.this,refundModel.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                Toast.makeText(PurchaseCertificateActivity.this,"网络不可用",Toast.LENGTH_SHORT).show();
                volleyError.printStackTrace();
            }
        });
        mQueue.add(stringrequest);
    }

    @Override
    public void onRefundCallBack(final String text) {
        showProgress(R.string.show_pro,true);
        StringRequest stringRequest=new StringRequest(StringRequest.Method.POST, constant.path + "orderRefund",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                pd.dismiss();
                String ret= Common_util.decode(s);
                Log.e("doRefund",ret);
                Gson gosn=new Gson();
                RefundModel refundModel=gosn.fromJson(ret,RefundModel.class);
                if(refundModel.getIs()==1){
                    Toast.makeText(PurchaseCertificateActivity.this,refundModel.getMsg(),Toast.LENGTH_SHORT).show();
                    // btn3 keeps the text it already has, because the approved-and-waiting label
                    // is set only by initview for states other than 3, 4 and 5.
                    btn2.setVisibility(View.GONE);
                    btn3.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(PurchaseCertificateActivity.this,refundModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                Toast.makeText(PurchaseCertificateActivity.this,"网络不可用",Toast.LENGTH_SHORT).show();
                volleyError.printStackTrace();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<String, String>();
                map.put("mobile",account);
                map.put("orderId",String.valueOf(orderId));
                map.put("refundReason",text);
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

}
