/*
 * Shows a single message. The id passed in the "id" extra and the account's mobile number go into
 * a userMsgDetailById request, and onResponse decodes and parses the reply. When the reply's is
 * flag equals 1, the title, send time and content fill the layout; otherwise the reply's msg is
 * shown as a toast. The content is converted to full-width characters and indented with two
 * full-width spaces.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.R;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.eventbusModel.MessageDetailModel;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;

public class MessageDetailActivity extends BaseActivity implements Response.Listener<String>, Response.ErrorListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initTitle();
        // The request is sent once, in onCreate, because the id cannot change while this screen is
        // open.
        initdata();
    }

    private void initTitle() {
        View back = findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("消息详情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.close);
            }
        });
    }

    private void initdata() {
        String mobile = ((MyApplication) this.getApplication()).getUserModel().getAccount();
        // The id defaults to 0 when the extra is absent; MessageActivity supplies it from the
        // tapped message.
        int id = getIntent().getIntExtra("id", 0);
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest stringrequest = new StringRequest(constant.path + "userMsgDetailById?mobile=" + mobile + "&id=" + id, this, this);
        mQueue.add(stringrequest);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        showToast("网络错误！");
    }

    @Override
    public void onResponse(String response) {
        String res = Common_util.decode(response);
        Gson gson = new Gson();
        Log.e("MsgDetail", res);
        MessageDetailModel messageDetailModel = gson.fromJson(res, MessageDetailModel.class);
        // Only an is value of 1 fills the views; any other value leaves them as laid out and shows
        // the server's message.
        if (messageDetailModel.getIs() == 1) {
            initView(messageDetailModel);
        } else {
            Toast.makeText(this, messageDetailModel.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView(MessageDetailModel messageDetailModel) {
        TextView title = (TextView) findViewById(R.id.message_detail_title);
        TextView time = (TextView) findViewById(R.id.message_detail_time);
        TextView content = (TextView) findViewById(R.id.message_detail_content);
        title.setText(messageDetailModel.getData().getMsgTitle());
        time.setText(messageDetailModel.getData().getMsgSendTime());
        // The two leading ideographic spaces indent the first line. ToSBC widens the body text so
        // its spacing matches that full-width indent.
        content.setText("　　" + ToSBC(messageDetailModel.getData().getMsgContent()));
    }

    /**
     * 半角转全角
     *
     * @param input String.
     * @return 全角字符串.
     */
    public String ToSBC(String input) {
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(input)) {
            char[] c = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                // An ASCII space maps to the ideographic space U+3000 because it lies outside the
                // offset rule below.
                if (c[i] == ' ') {
                    c[i] = '\u3000';
                } else if (c[i] > ' ' && c[i] < '\177') {
                    c[i] = (char) (c[i] + 65248);

                }
            }
            return new String(c);
        } else {
            return input;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the list screen: finish with the close animation and return false.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
            return  false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
