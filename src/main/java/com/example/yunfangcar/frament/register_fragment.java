package com.example.yunfangcar.frament;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.SmscodeModel;
import com.example.yunfangcar.Model.doRegistModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.View_Dialog;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Login_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.example.yunfangcar.util.DesUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

//注册
public class register_fragment extends Fragment{
    private View root;
    private LinearLayout back;
    private EditText account,password,smsCode,username;
    private Login_activity mactivity;
    private Button get_message,doRegister;
    private TimeCount time;
    private View_Dialog dialog;
    private RequestQueue mQueue;
    private String phone,password_text,date,rawCookies,deviceid = "";
    private boolean flag=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.register_fragment,null);
        initview();
        time=new TimeCount(60000,1000);
        return root;
    }

    private void initview() {
        ((TextView) root.findViewById(R.id.title_text)).setText("注册");
        account = (EditText) root.findViewById(R.id.register_account);
        smsCode = (EditText) root.findViewById(R.id.register_message);
        get_message = (Button) root.findViewById(R.id.register_get_msg);
        password = (EditText) root.findViewById(R.id.register_password);
        username = (EditText) root.findViewById(R.id.register_username);
        doRegister = (Button) root.findViewById(R.id.register_doRegister);
        back = (LinearLayout) root.findViewById(R.id.back);
        TextView Login = (TextView) root.findViewById(R.id.register_login);
        Listener listener = new Listener();
        get_message.setOnClickListener(listener);
        doRegister.setOnClickListener(listener);
        Login.setOnClickListener(listener);
        back.setOnClickListener(listener);
        mQueue = MyApplication.mQueue;
    }

    //验证注册状态信息
    private void CheckRegist(String response) {
        try {
            byte[] decode = Base64.decode(response, Base64.DEFAULT);
            byte[] decrypt = DesUtil.decrypt(decode,
                    "12345678".getBytes("utf-8"));
            String res = null;
            res = new String(decrypt, "utf-8");
            Gson gson = new Gson();
            doRegistModel doRegistModel = gson.fromJson(res, com.example.yunfangcar.Model.doRegistModel.class);
            if (doRegistModel.getis() == 1) {
                flag=true;
                showDialog("恭喜你，注册成功！快去登录吧！");
            } else {
                showDialog(doRegistModel.getmsg());
            }
        } catch (Exception e) {
            showDialog("网络异常！");
        }
    }

    //验证短信发送状态
    private void CheckMsg(String response) {
        try {
            byte[] decode = Base64.decode(response, Base64.DEFAULT);
            byte[] decrypt = DesUtil.decrypt(decode,
                    "12345678".getBytes("utf-8"));
            String res = null;
            res = new String(decrypt, "utf-8");
            Log.e("```````````",res+"```````````");
            Gson gson = new Gson();
            com.example.yunfangcar.Model.SmscodeModel smscodeModel = gson.fromJson(res, com.example.yunfangcar.Model.SmscodeModel.class);
            Log.e("```````````",smscodeModel.getis()+"````smscodeModel.getis()```");
            if (smscodeModel.getis() == 1) {
                showDialog("验证码发送成功！");
            } else {
                showDialog(smscodeModel.getmsg());
            }
        } catch (Exception e) {
            showDialog("网络异常！");
        }
    }

    private void showDialog(String text) {
        if(dialog==null){
            dialog=new View_Dialog(getActivity());
        }
        dialog.setContentText(text);
        dialog.setRightBtnListener("好", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flag){
                    flag=false;
                    if(mactivity==null){
                        mactivity=(Login_activity)getActivity();
                    }
                    mactivity.setFlag(1);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            get_message.setEnabled(true);
            if(isAdded())
            get_message.setTextColor(getResources().getColor(R.color.smsMessage_enable));
            get_message.setText("获取确认码");
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            get_message.setEnabled(false);
            if(isAdded())
            get_message.setTextColor(getResources().getColor(R.color.smsMessage_disable));
            get_message.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }
    //点击事件
    private class Listener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.back:
                    if(mactivity==null){
                        mactivity=(Login_activity)getActivity();
                    }
                    mactivity.setFlag(1);
                    break;
                case R.id.register_get_msg:
                    //获取手机验证码
                    phone = account.getText().toString().trim();
                    if(phone==null || phone.equals("")){
                        showDialog("请填写手机号");
                    }else if(!Common_util.isMobileNUM(phone)){
                        showDialog("请输入正确的手机号");
                    }else {
                        try {
                            time.start();
                            date = URLEncoder.encode(constant.date,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        StringRequest stringrequest = new StringRequest(constant.path + "sendRegistSms?sendTime=" + date + "&mobile=" + phone, new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                CheckMsg(response);
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                            }
                        }) {
                            @Override
                            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                                com.android.volley.Response result;

                                try {
                                    String dataString = null;
                                    //保存会话Cookie，注册时带上
                                    Map<String, String> responseHeaders = response.headers;
                                    rawCookies = responseHeaders.get("Set-Cookie");
                                    dataString = new String(response.data, "UTF-8");
                                    result = com.android.volley.Response.success(dataString,
                                            HttpHeaderParser.parseCacheHeaders(response));

                                } catch (UnsupportedEncodingException e) {
                                    result = com.android.volley.Response.error(new ParseError(e));
                                }
                                return result;
                            }
                        };
                        mQueue.add(stringrequest);
                    }
                    break;
                case R.id.register_doRegister:
                    //马上注册
                    phone = account.getText().toString().trim();
                    password_text = password.getText().toString().trim();
                    final String smsCode_text = smsCode.getText().toString().trim();
                    final String username_text = username.getText().toString().trim();
                    if(phone==null || phone.equals("")){
                        showDialog("请填写手机号");
                    }else if(smsCode_text==null || smsCode_text.equals("")){
                        showDialog("请填写验证码");
                    }else if(password_text==null || password_text.equals("")){
                        showDialog("请填写密码");
                    }else if(!password_text.matches(constant.MATCH_PASSWORD)){
                        showDialog("密码为不少于6位数的英文加字母组合");
                    }else if(username_text==null || username_text.equals("")){
                        showDialog("请填写用户名");
                    }else if(date==null || date.equals("")){
                        showDialog("请获取验证码");
                    }else {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,constant.path+"regist", new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                CheckRegist(s);
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                volleyError.printStackTrace();
                            }
                        }){
                            @Override
                            protected Map<String,String> getParams() throws AuthFailureError {
                                Map<String,String> map=new HashMap<String,String>();
                                map.put("mobile",phone);
                                map.put("passWord",password_text);
                                map.put("smsCode",smsCode_text);
                                map.put("userName",username_text);
                                return map;
                            }
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Cookie",rawCookies);
                                return headers;
                            }
                        };
                        MyApplication application = (MyApplication) getActivity().getApplication();
                        application.mQueue.add(stringRequest);
                    }
                    break;
                case R.id.register_login:
                    //已有账户登录
                    if(mactivity==null){
                        mactivity=(Login_activity)getActivity();
                    }
                    mactivity.setFlag(1);
                    break;
            }
        }
    }
}
