/*
 * Shows a pending car order and collects a six-digit payment password to pay its deposit. initview
 * copies the order data from the launching Intent into the views, reads the device ID and starts a
 * location lookup that fills location. Tapping pay opens a Pay_dialog with a password grid, and
 * the sixth digit triggers checkPassword. That method posts the password, account, order id,
 * device ID and coordinates to the payOrder endpoint. On success setData turns the returned order
 * into an Intent for PurchaseCertificateActivity; otherwise the server message is shown. The
 * fields location, password, dialog and pd are set by earlier steps and read by later callbacks.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.PayOrderModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.Pay_dialog;
import com.example.yunfangcar.View.View_Dialog;
import com.example.yunfangcar.View.View_ProgressDialog;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.imp.locationListener;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PayForOrderActivity extends BaseActivity{

    private View mainContent;
    private LinearLayout detail;
    private String carprise;
    private String carname;
    private String orderValidity;
    private String imgurl;
    private int id;
    private View_Dialog alert_dialog;
    /**
     * Created on the first pay tap and reused afterwards; checkPassword and the close button both
     * dismiss it, and both only run once it exists.
     */
    private Pay_dialog dialog;
    /**
     * Points at the grid in the most recently inflated dialog content, because each pay tap
     * replaces the dialog's content view.
     */
    private GridPasswordView password;
    private View_ProgressDialog pd;
    /**
     * May be null; checkPassword then sends the text "null", because imei+"" turns a null
     * reference into that string.
     */
    private String imei;
    /**
     * Falls back to 0 when the launching Intent carries no orderId extra; it is sent to the server
     * and passed on to the cancel screen.
     */
    private int orderId;
    /**
     * Stays null until a location lookup succeeds. checkPassword reads element 0 as lat and
     * element 1 as lng, and sends "0" for both while this is null.
     */
    private String[] location;
    private String orderMoney;
    /**
     * Sent as the payWay form field; nothing in this class changes it from 1.
     */
    private int flag=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        setContentView(R.layout.fragment_pay_for_order);
        initview();
    }

    private void initview() {
        //获取手机信息(IMEI)
        TelephonyManager telephonyManager= (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        imei=telephonyManager.getDeviceId();
        // On API 23 and above, fine location is requested at runtime with request code 23. The
        // lookup below starts straight away anyway, so onRequestPermissionsResult repeats it once
        // the permission is granted.
        if (Build.VERSION.SDK_INT>=23){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},23);
        }
        //定位当前位置
        Common_util.getlocation(this, new locationListener() {
            @Override
            public void onsuccess(String result) {
                location=result.split(",");
            }

            @Override
            public void onfail() {

            }
        },false);
        Intent intent=getIntent();
        carprise=intent.getStringExtra("carprise");
        carname=intent.getStringExtra("name");
        String color=intent.getStringExtra("color");
        String buyWay=intent.getStringExtra("buyWay");
        imgurl=intent.getStringExtra("imgurl");
        // The int extras fall back to 0 when absent; the string extras stay null and are then
        // shown as the text "null" where they are concatenated.
        id=intent.getIntExtra("id",0);
        String licenceCity=intent.getStringExtra("licenceCity");
        orderId=intent.getIntExtra("orderId",0);
        orderMoney=intent.getStringExtra("orderMoney");
        mainContent=findViewById(R.id.pay_mainContain);
        TextView service= (TextView) findViewById(R.id.order_service);
        TextView pay_carname= (TextView) findViewById(R.id.pay_carname);
        LinearLayout back= (LinearLayout) findViewById(R.id.back);
        ImageView pay_now= (ImageView) findViewById(R.id.pay_now);
        ImageView cancel_order= (ImageView) findViewById(R.id.cancel_order);
        TextView pay_price= (TextView) findViewById(R.id.pay_price);
        TextView pay_subscription= (TextView) findViewById(R.id.payOrder_subscription);
        TextView order_time= (TextView) findViewById(R.id.order_time);
        TextView pay_color= (TextView) findViewById(R.id.pay_color);
        TextView pay_way= (TextView) findViewById(R.id.pay_way);
        TextView pay_city= (TextView) findViewById(R.id.pay_city);
        TextView title_text= (TextView) findViewById(R.id.title_text);
        TextView pay_licece_city= (TextView) findViewById(R.id.pay_licece_city);
        // The price is shown with the ten-thousand-yuan unit appended, so an extra of "12.5"
        // becomes "12.5万元".
        pay_price.setText(carprise+"万元");
        NumberFormat nf=NumberFormat.getInstance();
        pay_subscription.setText("￥："+orderMoney);
        pay_color.setText(color);
        pay_way.setText(buyWay);
        pay_city.setText("广州");
        // The order time shown is the device clock when the screen opens, not a time from the
        // server.
        order_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        pay_licece_city.setText(licenceCity);
        title_text.setText("支付购车订金");
        pay_carname.setText(carname);
        detail= (LinearLayout) findViewById(R.id.order_detail);
        // The activity itself is the click listener; onClick tells the views apart by id.
        cancel_order.setOnClickListener(this);
        pay_now.setOnClickListener(this);
        back.setOnClickListener(this);
        service.setOnClickListener(this);
    }

    /**
     * A single View_Dialog is reused; its text and confirm button are reset on every call, so the
     * latest message replaces any earlier one.
     */
    private void showDialog(String mString){
        if (alert_dialog==null){
            alert_dialog=new View_Dialog(this);
        }
        alert_dialog.setContentText(mString);
        alert_dialog.setRightBtnListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_dialog.dismiss();
            }
        });
        alert_dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_service:
                Common_util.call(this);
                break;
            // The order id is passed under the key "id". This screen finishes so that Back from
            // the cancel screen does not return here.
            case R.id.cancel_order://取消订单
                Intent intent=new Intent();
                intent.setClass(PayForOrderActivity.this,CancelOrderActivity.class);
                intent.putExtra("id",orderId);
                intent.putExtra("name",carname);
                intent.putExtra("imgurl",imgurl);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim,R.anim.no_anim);
                break;
            // This button lives inside the pay dialog; its listener is attached when the dialog
            // content is inflated in the pay_now case.
            case R.id.close_password_dialog://关闭支付对话框
                dialog.dismiss();
                break;
            case R.id.pay_now://立即支付
                if (dialog==null){
                    dialog=new Pay_dialog(this,R.style.dialog);
                }
                // Setting the content view on every tap inflates fresh views, so the lookups below
                // and the listener always target the current grid.
                dialog.setContentView(R.layout.password_popu);
                ImageView close_password_dialog= (ImageView) dialog.findViewById(R.id.close_password_dialog);
                TextView pay_count= (TextView) dialog.findViewById(R.id.pay_count);
                NumberFormat nf=NumberFormat.getInstance();
                pay_count.setText("订金:￥"+orderMoney);
                password= (GridPasswordView) dialog.findViewById(R.id.pswView);
                password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                    @Override
                    public void onTextChanged(String psw) {//输入密码时为-->onTextChanged
                        // Runs on every change, so the request goes out only on the sixth digit:
                        // five digits do nothing, and the sixth calls checkPassword.
                        if (password.getPassWord().toString().length()==6){//密码长度为6
                            //请求服务器
                            checkPassword();
                        }
                    }

                    @Override
                    public void onInputFinish(String psw) {
                    }
                });
                close_password_dialog.setOnClickListener(this);
                dialog.show();
                break;
            case R.id.back://返回上一级
                finish();
                overridePendingTransition(R.anim.no_anim,R.anim.close);
                break;
        }
    }

    private void checkPassword(){
        String path=constant.path+"payOrder";
        //支付密码和设备号放在请求体中，不进入URL
        final Map<String, String> params = new HashMap<String, String>();
        // The account comes from the user model held by MyApplication and identifies the payer by
        // mobile number.
        params.put("mobile", ((MyApplication)(getApplication())).getUserModel().getAccount());
        params.put("payPassWord", password.getPassWord());
        params.put("payWay", flag + "");
        params.put("orderId", orderId + "");
        params.put("imei", imei + "");
        params.put("lat", location != null ? location[0] : "0");
        params.put("lng", location != null ? location[1] : "0");
        Log.e("checkPassURL",path);
        // This assigns pd, which both Volley callbacks dismiss, so it has to run before the
        // request is queued.
        showProgress(R.string.show_pro,true);
        RequestQueue mQueue= MyApplication.mQueue;
        StringRequest stringrequest=new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                pd.dismiss();
                // The raw body passes through Common_util.decode before Gson parses it into
                // PayOrderModel.
                String json= Common_util.decode(s);//解码
                Gson gson=new Gson();
                Log.e("云支付",json);
                PayOrderModel payOrderModel=gson.fromJson(json,PayOrderModel.class);
                // An is value of 1 means the payment went through; any other value shows the
                // server's msg text in the alert dialog.
                if (payOrderModel.getIs()==1){//支付成功
                    Intent intent=setData(payOrderModel.getData());
                    intent.setClass(PayForOrderActivity.this,PurchaseCertificateActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.anim,R.anim.no_anim);
                }else {
                    showDialog(payOrderModel.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                pd.dismiss();
                showToast("网络错误！");
            }
        }) {
            // Volley form-encodes this map into the POST body, so the password and device ID do
            // not appear in the logged URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        mQueue.add(stringrequest);
        // The keypad dialog closes as soon as the request is queued, without waiting for the
        // response; the progress dialog covers the wait.
        dialog.dismiss();//关闭数字键盘框
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 23:
                // The check has to cover an empty grantResults array, which the platform can
                // deliver when the request is interrupted; the lookup is only retried on a grant.
                if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Common_util.getlocation(this, new locationListener() {
                        @Override
                        public void onsuccess(String result) {
                            location=result.split(",");
                        }

                        @Override
                        public void onfail() {

                        }
                    },false);
                }
                break;
        }
    }

    /**
     * Builds the extras PurchaseCertificateActivity reads from the server's order data; several
     * keys match the ones this activity reads from its own Intent.
     */
    private Intent setData(PayOrderModel.data data) {
        Intent intent=new Intent();
        // The guide price is turned into a String by concatenation, because the receiving screen
        // reads carprise as a string extra.
        intent.putExtra("carprise",data.getGuidePrice()+"");//车辆指导价
        intent.putExtra("name",data.getOrderCarDetail());//订单车辆详细信息
        intent.putExtra("color",data.getOrderCarColour());//车辆颜色
        intent.putExtra("imgurl",data.getImgUrl());
        intent.putExtra("id",data.getStyleDetailId());
        intent.putExtra("licenceCity",data.getLicenceCity());
        intent.putExtra("buyCity",data.getBuyCity());
        intent.putExtra("orderId",data.getId());
        intent.putExtra("BrandName",data.getBrandName());//品牌名称
        intent.putExtra("carId",data.getCarId());//车系Id号
        intent.putExtra("addition",data.getAdditionCondition());
        intent.putExtra("explain",data.getSupplementExplain());
        intent.putExtra("repertory",data.getRepertory());
        intent.putExtra("orderValidity",data.getOrderValidity());
        // The first two space-separated words form carName and the rest form carDetail, each word
        // followed by a space. For example, "A B C D" gives "A B " and "C D ", and a two-word
        // detail leaves carDetail empty.
        String[] detail=data.getOrderCarDetail().split(" ");//前两段为车名，其余为详细类型
        StringBuffer carName=new StringBuffer();
        StringBuffer carDetail=new StringBuffer();
        for (int i=0;i<detail.length;i++){
            if (i<=1){
                carName.append(detail[i]+" ");
            }else {
                carDetail.append(detail[i]+" ");
            }
        }
        intent.putExtra("carName",carName.toString());//汽车名称
        intent.putExtra("carDetail",carDetail.toString());//汽车详细类型
        intent.putExtra("state",data.getStatus());//汽车订单状态
        intent.putExtra("orderMoney",data.getOrderMoney());
        intent.putExtra("note",data.getNote());
        // Only buy ways 1 (loan) and 4 (full payment) are mapped to labels; any other value leaves
        // the buyWay extra unset.
        switch (data.getBuyWay()){
            case 1:
                intent.putExtra("buyWay","新车贷款");
                break;
            case 4:
                intent.putExtra("buyWay","新车全款");
                break;
        }
        return intent;
    }

    @Override
    public void showProgress(int resID,boolean canBack) {
        // The previous progress dialog is cancelled before a new one replaces pd, so repeated
        // calls never leave an older dialog on screen.
        if (pd!=null){
            pd.cancel();
        }
        pd=new View_ProgressDialog(this,this.getResources().getString(resID));
        pd.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the screen with the same exit animation as the title bar's
        // back button.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.no_anim,R.anim.close);
        }
        return super.onKeyDown(keyCode, event);
    }
}
