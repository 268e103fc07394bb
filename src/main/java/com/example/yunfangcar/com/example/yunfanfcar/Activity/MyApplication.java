/*
 * Application-wide setup that runs once per process before any activity. It creates the shared
 * Volley queue, initialises the image loader with default settings, picks the current city and
 * stamps a start time into constant's static fields. It then tries a silent login with the account
 * and password saved in the "userInfo" preferences. On a successful reply it posts a HomeLogin
 * event and stores a userModel that activities read through getUserModel.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.yunfangcar.Model.LoginModel;
import com.example.yunfangcar.Model.userModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.eventbusModel.HomeLogin;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application implements Response.Listener<String>, Response.ErrorListener{
    /**
     * The queue is static so activities can enqueue requests through the class without holding
     * this instance. It is set in onCreate, which Android runs before any activity starts.
     */
    public static RequestQueue mQueue;
    /**
     * Shared image display options. The same placeholder drawable is used for an empty URI, a
     * failure and while loading. Images are cached in memory and on disk and decoded as RGB_565,
     * which uses two bytes per pixel instead of four.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_loader_bg)
            .showImageOnFail(R.drawable.image_loader_bg)
            .showImageOnLoading(R.drawable.image_loader_bg)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The user model stays null until a login reply succeeds; the message screens read the account
     * from it.
     */
    private userModel userModel = null;

    public userModel getUserModel() {
        return userModel;
    }

    public void setUserModel(userModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader. getInstance().init(configuration);
        mQueue = Volley.newRequestQueue(this);
        String city = this.getSharedPreferences("userInfo",MODE_PRIVATE).getString("city","");
        // A stored city wins; an empty or missing value falls back to the default city.
        if (city != null && !city.equals("")){
            constant.city1 = city;
        }else {
            constant.city1 = "广州";
        }
        constant.date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
        Login();
    }
    private void Login(){
        SharedPreferences pref = getSharedPreferences("userInfo", MODE_PRIVATE);
        String account = pref.getString("account", "");
        String password = pref.getString("password", "");
        // Login runs only when both stored values are non-empty, so a launch with nothing saved
        // sends no request.
        if (account != null && account.length() > 0 && password != null && password.length() > 0) {
            //账号和密码作为表单字段发送，不进入URL
            StringRequest stringrequest = new StringRequest(Request.Method.POST, constant.path+"login", this, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    // Volley form-encodes this map as the POST body; the keys account and passWord
                    // are the field names the login endpoint receives.
                    map.put("account", account);
                    map.put("passWord", password);
                    return map;
                }
            };
            mQueue.add(stringrequest);
        }
    }
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Network failures are only printed, and no user model is set.
        volleyError.printStackTrace();
    }

    @Override
    public void onResponse(String s) {
        try {
            String res = Common_util.decode(s);
            Gson gson = new Gson();
            LoginModel loginModel = gson.fromJson(res, LoginModel.class);
            // An is flag of 1 means success; any other value leaves userModel unchanged. Decoding
            // or parsing failures fall into the catch below and likewise leave it untouched.
            if (loginModel.getis() == 1) {
                Log.e("``````````````","````````myapp```登录```````");
                EventBus.getDefault().post(new HomeLogin());
                userModel = new userModel(getApplicationContext(),loginModel.getdata().getUserName(),loginModel.getdata().getMobile());
            }
        } catch (Exception e) { }
    }
}
