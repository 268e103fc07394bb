/*
 * Final "my car" screen: it shows the car name, detail and image passed in the launching Intent,
 * and offers sharing to WeChat. onCreate registers with the WeChat API, fills the views from the
 * Intent, requests share content from the shareBuyCar endpoint and builds the share popup. The
 * activity itself listens for that request's success and failure and for every click. The share
 * icon gets its click listener only when a response with is==1 arrives, and that is also when the
 * data field read by shareToWX is set. So the popup, and through it shareToWX, can only be reached
 * once share content exists.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.shareModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class FinalActivity extends BaseActivity implements Response.Listener<String>,Response.ErrorListener{

    private IWXAPI api;
    /**
     * Passed both when creating the IWXAPI and when registering it; the two calls must use the
     * same value.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Bottom-anchored popup holding the two WeChat share buttons; it is built once in onCreate and
     * reused for each share tap.
     */
    private PopupWindow popu_share;
    private ImageView share;
    /**
     * Share payload from the server; null until a response with is==1. shareToWX reads its url,
     * title and content.
     */
    private shareModel.data data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView; calling it after content is set throws,
        // so this order is required.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_final);
        regToWX();
        initview();
        // The request is queued before initSharePopuView, but Volley delivers the response later
        // on the main thread, after onCreate returns, so popu_share already exists when onResponse
        // enables the share icon.
        initdata();
        initSharePopuView();
    }

    private void initdata() {
        RequestQueue mQueue = MyApplication.mQueue;
        // Passing this for both listeners routes success to onResponse and failure to
        // onErrorResponse below.
        StringRequest stringrequest=new StringRequest(constant.path+"shareBuyCar",this,this);
        mQueue.add(stringrequest);
    }

    private void regToWX() {//注册到微信
        // Registration with the app id has to be done before shareToWX calls sendReq.
        api = WXAPIFactory.createWXAPI(this,APP_ID,true);
        api.registerApp(APP_ID);
    }

    private void initview() {
        TextView title=(TextView) findViewById(R.id.title_text);
        share = (ImageView) findViewById(R.id.search_car);
        share.setImageResource(R.drawable.share);
        share.setVisibility(View.VISIBLE);
        title.setText("我的车");
        TextView tv=(TextView) findViewById(R.id.final_Carname);
        TextView detail=(TextView) findViewById(R.id.final_carDetail);
        ImageView img=(ImageView) findViewById(R.id.final_carImg);
        // Name, detail text and image URL all come from the launching Intent, under "carName",
        // "carDetail" and "successImg".
        tv.setText(getIntent().getStringExtra("carName"));
        detail.setText(getIntent().getStringExtra("carDetail"));
        ImageLoader instance=ImageLoader.getInstance();
        String imgUrl = getIntent().getStringExtra("successImg");
        MyApplication application= (MyApplication)getApplicationContext();
        DisplayImageOptions options=application.options;
        instance.displayImage(imgUrl,img,options,null,null);
        LinearLayout back=(LinearLayout) findViewById(R.id.back);
        // The back layout, the share icon and both popup buttons all share onClick below; the
        // switch on view id tells them apart.
        back.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim,R.anim.close);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.no_anim,R.anim.close);
                break;
            //弹出分享
            case R.id.search_car:
                // Shown at the bottom of the decor view at full width, over the lower edge of the
                // screen.
                popu_share.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                break;
            //微信好友
            case R.id.wx_share:
                // Flag 0 sends to a chat session; shareToWX maps any other flag to Moments.
                shareToWX(0);
                break;
            //微信朋友圈
            case R.id.wx_share_frend:
                shareToWX(1);
                break;
        }
    }

    /**
     * 分享的popu
     */
    private void initSharePopuView(){
        View popu_share_view = LayoutInflater.from(this).inflate(R.layout.wxshare_layout,null);
        ImageView wx_share = (ImageView) popu_share_view.findViewById(R.id.wx_share);
        ImageView wx_share_frend = (ImageView) popu_share_view.findViewById(R.id.wx_share_frend);
        wx_share.setOnClickListener(this);
        wx_share_frend.setOnClickListener(this);

        popu_share = new PopupWindow();
        popu_share.setContentView(popu_share_view);
        popu_share.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popu_share.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable, together with the background set below, let a tap
        // outside or the back key dismiss the popup.
        popu_share.setOutsideTouchable(true);
        popu_share.setFocusable(true);
        // Translucent black backdrop (ARGB with alpha 0xb0) behind the share buttons.
        popu_share.setBackgroundDrawable(new ColorDrawable(0xb0000000));

    }

    private void shareToWX(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();// 分享内容
        webpage.webpageUrl = data.getAndroidUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);// 标题消息
        msg.title =data.getTitle();
        msg.description = data.getContent();
        // The thumbnail is the bundled share_icon drawable, decoded again on each share.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string, so a
        // reply can be matched to the request that caused it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only flag 0 picks WXSceneSession; 1, or any other value, picks WXSceneTimeline.
        req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Failures are ignored: data stays null and the share icon keeps no listener, so tapping it
     * does nothing.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(String response) {
        String res = Common_util.decode(response);
        Gson gson=new Gson();
        shareModel shareModel = gson.fromJson(res, shareModel.class);
        // Only is==1 enables sharing; any other value leaves the icon visible but with no effect.
        if(shareModel.getIs()==1) {
            share.setOnClickListener(this);
            data = shareModel.getData();
        }
    }
}
