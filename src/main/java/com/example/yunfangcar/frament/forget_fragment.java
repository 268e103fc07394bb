/*
 * Runs the forgot-password flow inside Login_activity: the user asks for an SMS code for a phone
 * number, then submits that code with a new password. Sending the code starts a one-minute
 * countdown on the button and issues a GET whose Set-Cookie header is kept in rawCookies. The
 * reset POST sends that value back as its Cookie header, so a reset has to follow a send in the
 * same fragment instance. Both replies are Base64-decoded, DES-decrypted and parsed by Gson, and
 * results appear in one shared dialog. After a successful reset, flag makes that dialog's button
 * call setFlag(1) on the activity.
 */
package com.example.yunfangcar.frament;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class forget_fragment extends Fragment implements View.OnClickListener {
    private View_Dialog dialog;

    private EditText account;

    private EditText msg;

    private EditText password;

    private Button send_msg;

    private String phone;

    /**
     * URL-encoded copy of constant.date, sent as sendTime.
     */
    private String date;

    /**
     * Stays empty when TelephonyManager returns no device id.
     */
    private String deviceid = "";

    private TimeCount time;

    /**
     * Set-Cookie value from the send-code reply. It stays null until such a reply is parsed, and
     * the reset POST copies it into its Cookie header.
     */
    private String rawCookies;

    private RequestQueue mQueue;

    private Login_activity mactivity;

    /**
     * Set only after a successful reset; it tells the dialog button to leave this screen.
     */
    private boolean flag = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.forget_fragment, null);

        initview(root);

        // Counts one minute in one-second ticks. Each tick shows the whole seconds left, so 42500
        // ms shows (42).
        time = new TimeCount(60000, 1000);

        mQueue = MyApplication.mQueue;

        return root;
    }

    private void initview(View root) {

        LinearLayout back = (LinearLayout) root.findViewById(R.id.back);

        account = (EditText) root.findViewById(R.id.forget_account);
        msg = (EditText) root.findViewById(R.id.forget_sms);
        password = (EditText) root.findViewById(R.id.forget_password);
        send_msg = (Button) root.findViewById(R.id.forget_sendmsg);
        Button doforget = (Button) root.findViewById(R.id.forget_doforget);


        account.setOnClickListener(this);
        msg.setOnClickListener(this);
        password.setOnClickListener(this);
        send_msg.setOnClickListener(this);
        doforget.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_sendmsg:
                // phone is kept in a field, so the reset later uses the number from the last send
                // and not what is typed at reset time.
                phone = account.getText().toString().trim();

                // Checks emptiness first, then Common_util.isMobileNUM. A failing number starts
                // neither the timer nor a request.
                if (phone == null || phone.equals("")) {
                    showDialog("请填写手机号");
                } else if (!Common_util.isMobileNUM(phone)) {
                    showDialog("请输入正确的手机号");
                } else {
                    try {
                        // The timer starts before the request is queued, so the button stays
                        // locked for the minute even if the request fails.
                        time.start();

                        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm.getDeviceId() != null) {
                            deviceid = tm.getDeviceId();
                        }

                        // URL-encoding stops characters such as spaces or colons in the date from
                        // breaking the query string.
                        date = URLEncoder.encode(constant.date, "utf-8");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    StringRequest stringrequest = new StringRequest(constant.path + "sendForgetPwdSms?sendTime=" + date + "&mobile=" + phone,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    CheckMsg(response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            showDialog("网络异常！");
                        }
                    }) {
                        // Overridden only to capture Set-Cookie. The body is decoded as UTF-8
                        // whatever charset the response declares, and cache headers are parsed as
                        // in a plain StringRequest.
                        @Override
                        protected Response<String> parseNetworkResponse(NetworkResponse response) {
                            Response result;
                            try {
                                Map<String, String> responseHeaders = response.headers;
                                // Volley's headers map keeps one value per name, so when several
                                // Set-Cookie headers arrive only one is stored. This runs on a
                                // Volley worker thread, before the listener fires.
                                rawCookies = responseHeaders.get("Set-Cookie");

                                String dataString = new String(response.data, "UTF-8");
                                result = Response.success(dataString,
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (UnsupportedEncodingException e) {
                                result = Response.error(new ParseError(e));
                            }
                            return result;
                        }
                    };
                    mQueue.add(stringrequest);
                }
                break;
            case R.id.forget_doforget:

                String msgcode = msg.getText().toString().trim();
                String password_text = password.getText().toString().trim();

                // A reset needs phone from an earlier send-code tap. A number that was typed but
                // never sent fails this check.
                if (phone == null || phone.equals("")) {
                    showDialog("请点击发送验证码");
                } else if (msgcode == null || msgcode.equals("")) {
                    showDialog("请填写验证码");
                } else if (password_text == null || password_text.equals("")) {
                    showDialog("请填写密码");
                } else {
                    // user input goes as form fields, so the new password stays out of the URL and
                    // characters such as & or # stay inside their parameter
                    StringRequest stringrequest = new StringRequest(Request.Method.POST, constant.path + "forgetPwd",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    CheckForget(response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Volley reads these fields when it builds the form-encoded body. The
                            // values are the ones captured when the button was clicked.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("mobile", phone);
                            map.put("passWord", password_text);
                            map.put("smsCode", msgcode);
                            return map;
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<>();
                            // Sends the send-code reply's cookie back so the server can link this
                            // reset to that code.
                            headers.put("Cookie", rawCookies);
                            return headers;
                        }
                    };
                    mQueue.add(stringrequest);
                }

                break;
            case R.id.back:
                ((Login_activity) getActivity()).setFlag(1);
                break;
            default:
                break;
        }
    }

    /**
     * Undoes the reply encoding in order: Base64 text to bytes, DES decrypt with the fixed key,
     * UTF-8 string, then Gson into doRegistModel. getis() equal to 1 means success. Any exception
     * on the way, such as a malformed body or a null model, ends in the generic network-error
     * dialog.
     */
    private void CheckForget(String response) {
        String res = "";
        byte[] decode;
        byte[] decrypt;
        try {
            decode = Base64.decode(response.getBytes(), Base64.DEFAULT);
            decrypt = DesUtil.decrypt(decode, "12345678".getBytes("utf-8"));

            res = new String(decrypt, "utf-8");

            Gson gson = new Gson();

            doRegistModel registModel = gson.fromJson(res, doRegistModel.class);

            if (registModel.getis() == 1) {
                flag = true;

                // cancel stops further ticks and skips onFinish, so the send button stays disabled
                // with its last countdown text.
                if (time != null) {
                    time.cancel();
                }

                showDialog("密码修改成功!快去登录吧!");
            } else {
                Log.e("````````", "```````false`````````" + 1);
                showDialog(registModel.getmsg());
            }
        } catch (Exception e) {
            showDialog("网络异常！");
        }

    }

    /**
     * Uses the same decode, decrypt and parse steps as CheckForget, into SmscodeModel. On failure
     * the countdown keeps running, so the user waits it out before resending.
     */
    private void CheckMsg(String response) {
        byte[] decode;
        byte[] decrypt;
        String res;
        try {
            decode = Base64.decode(response.getBytes(), Base64.DEFAULT);
            decrypt = DesUtil.decrypt(decode, "12345678".getBytes("utf-8"));

            res = new String(decrypt, "utf-8");

            Log.e("```````````", res + "```````````");
            Gson gson = new Gson();

            SmscodeModel smscodeModel = gson.fromJson(res, SmscodeModel.class);

            Log.e("```````````", smscodeModel.getis() + "````smscodeModel.getis()```");
            if (smscodeModel.getis() == 1) {

                showDialog("验证码发送成功！");

            } else {
                showDialog(smscodeModel.getmsg());
            }
        } catch (Exception e) {
            showDialog("网络异常！");
        }
    }

    /**
     * An inner class, so it can reach send_msg. isAdded guards getResources, which throws
     * IllegalStateException once the fragment is detached. setEnabled and setText still act on the
     * retained button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            send_msg.setEnabled(true);
            if (isAdded()) {
                send_msg.setTextColor(getResources().getColor(R.color.smsMessage_enable));
            }
            send_msg.setText("获取确认码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            send_msg.setEnabled(false);
            if (isAdded()) {
                send_msg.setTextColor(getResources().getColor(R.color.smsMessage_disable));
            }
            // With 59000 ms left the button reads 重新发送(59) and stays disabled until onFinish.
            send_msg.setText("重新发送" + "(" + millisUntilFinished / 1000 + ")");

        }
    }

    /**
     * Creates one View_Dialog on first use and reuses it. Each call replaces the text and
     * re-registers the button listener.
     */
    private void showDialog(String text) {

        if (dialog == null) {
            dialog = new View_Dialog(getActivity());
        }
        dialog.setContentText(text);
        dialog.setRightBtnListener("好", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is read at click time, so only the dialog shown after a successful reset
                // navigates back. It is cleared first so a later dialog does not repeat the
                // switch.
                if (flag) {
                    flag = false;
                    if (mactivity == null) {
                        // Caches the hosting activity on first use; the cast assumes it is a
                        // Login_activity.
                        mactivity = (Login_activity) getActivity();
                    }
                    mactivity.setFlag(1);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
