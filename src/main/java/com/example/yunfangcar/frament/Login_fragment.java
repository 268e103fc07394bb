/*
 * Runs the login form inside a Login_activity host: it checks that account and password are filled
 * in, posts them to the server's login endpoint and, on success, saves the user and closes the
 * host. The fragment is its own click, response and error listener, so one Volley request flows
 * from doLogin to onResponse or onErrorResponse, with a progress dialog and a disabled login
 * button open for the whole call. The forgot and register links go through the host's setFlag
 * callback. The inflated view is kept across view recreation and detached from its old parent in
 * onDestroyView so it can be returned again.
 */
package com.example.yunfangcar.frament;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.LoginModel;
import com.example.yunfangcar.Model.userModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.View_Dialog;
import com.example.yunfangcar.View.View_ProgressDialog;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Login_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.eventbusModel.doIllegalQuery;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Login_fragment extends Fragment implements Response.Listener<String>,Response.ErrorListener,View.OnClickListener{
    private View root;
    private EditText account,password;
    private Button do_login;
    /**
     * Both mactivity and callBack point at the host activity and are set in onAttach.
     */
    private Login_activity mactivity;
    private String account_text,password_text,date;
    private View_ProgressDialog pd;
    private OnFragmentHomeCallback callBack;
    private View_Dialog dialog;


    /**
     * The host implements this to switch screens; this fragment passes 2 for forgot-password and 3
     * for register.
     */
    public interface OnFragmentHomeCallback{
        void setFlag(int flag_header);
    }
    /**
     * A host without the callback makes attaching throw; the host is also cast to Login_activity,
     * so it must be that class too or the cast fails.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof OnFragmentHomeCallback)) {
            throw new IllegalStateException("必须实现IOnFragmentHomeCallback接口");
        }else {
            mactivity = (Login_activity) activity;
            callBack = (OnFragmentHomeCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        callBack = null;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // A view already built is returned as is, keeping typed text and listeners; onDestroyView
        // has detached it from its old parent so it can be attached again.
        if (root!=null){
            return root;
        }
        root = inflater.inflate(R.layout.login_fragment,null);
        initview(root);
        return root;
    }

    private void initview(View v) {
        LinearLayout back = v.findViewById(R.id.back);
        TextView title_text = v.findViewById(R.id.title_text);
        title_text.setText("登录帐号");
        TextView register = v.findViewById(R.id.login_register);
        TextView forget = v.findViewById(R.id.login_forget);
        account = v.findViewById(R.id.Login_account);
        password = v.findViewById(R.id.Login_password);
        do_login = v.findViewById(R.id.Login_dologin);
        register.setOnClickListener(this);
        forget.setOnClickListener(this);
        do_login.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Login_dologin:
                account_text = account.getText().toString().trim();
                password_text = password.getText().toString().trim();
                // The account is checked before the password, so when both fields are blank only
                // the account prompt is shown.
                if (account_text!=null&&!account_text.equals("")){
                    if (password_text!=null&&!password_text.equals("")){
                        doLogin();
                    }else {
                        showDialog("请输入密码！");
                    }
                }else {
                    showDialog("请输入手机号码！");
                }
                break;
            case R.id.login_forget:
                // Navigation is left to the host: 2 here and 3 for register below.
                callBack.setFlag(2);
                break;
            case R.id.login_register:
                callBack.setFlag(3);
                break;
            // Back closes the host through Login_activity directly rather than through the
            // callback.
            case R.id.back:
                ((Login_activity)getActivity()).close();
                break;
        }
    }

    private void doLogin() {
        // The progress dialog and the disabled button block a second submit until onResponse or
        // onErrorResponse undoes both.
        showProgress(R.string.show_pro,true);
        do_login.setEnabled(false);
        try {
            date = URLEncoder.encode(constant.date,"utf-8");
        }catch (Exception e){

        }
        RequestQueue mQueue = MyApplication.mQueue;
        // The account and password go as form fields, never in the URL.
        StringRequest stringrequest = new StringRequest(Request.Method.POST, constant.path+"login",
                this, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the form carries the trimmed
                // texts stored by onClick.
                Map<String, String> map = new HashMap<String, String>();
                map.put("account", account_text);
                map.put("passWord", password_text);
                return map;
            }
        };
        // The request goes on the app-wide queue held by MyApplication; replies come back to this
        // fragment's onResponse and onErrorResponse.
        mQueue.add(stringrequest);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
        // The trace is printed in every case, but the UI is only restored while the fragment is
        // still attached.
        if (getActivity() == null) {
            return;
        }
        do_login.setEnabled(true);
        pd.dismiss();
        Toast.makeText(getActivity() ,"当前网络不可用",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String s) {
        // A login screen closed before the reply has nothing left to update.
        if (getActivity() == null) {
            return;
        }
        String res = Common_util.decode(s);
        // The dialog and the button are restored before the result is checked, so the form is
        // usable again on either outcome.
        pd.dismiss();
        do_login.setEnabled(true);
        Log.e("doLogin",res);
        Gson gson = new Gson();
        LoginModel loginModel = gson.fromJson(res,LoginModel.class);
        // A value of 1 from getis() means success; any other value shows the server's message in
        // the dialog.
        if (loginModel.getis()==1){
            // Account, password and user name go into the private userInfo preferences; commit
            // writes them synchronously before the host closes.
            SharedPreferences sp = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("account",account_text);
            editor.putString("password",password_text);
            editor.putString("username",loginModel.getdata().getUserName());
            editor.commit();
            ((MyApplication)getActivity().getApplication()).setUserModel(new userModel(getActivity(),
                    loginModel.getdata().getUserName(),
                    loginModel.getdata().getMobile()));
            // Tells EventBus subscribers about the login with a doIllegalQuery(true) event before
            // the host is closed.
            EventBus.getDefault().post(new doIllegalQuery(true));
            ((Login_activity)getActivity()).close();
        }else {
            showDialog(loginModel.getmsg());
        }
    }
    public void showProgress(int resID, boolean canBack){
        // Any earlier progress dialog is cancelled first so only one is showing at a time.
        if (pd!=null){
            pd.cancel();
        }
        pd = new View_ProgressDialog(getActivity(),getResources().getString(resID));
        pd.show();
    }
    private void showDialog(String text){
        // One dialog is created lazily and reused; its text and right button are reset on every
        // call, and the button only dismisses it.
        if (dialog==null){
            dialog = new View_Dialog(getActivity());
        }
        dialog.setContentText(text);
        dialog.setRightBtnListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onDestroyView() {
        try{
            // A view still attached to an old parent cannot be added to a new one, so removing it
            // here lets onCreateView return the kept root later; any exception is ignored.
            if (root!=null&&root.getParent()!=null)
                ((ViewGroup)root.getParent()).removeView(root);
        }catch (Exception e){

        }
        super.onDestroyView();
    }

}
