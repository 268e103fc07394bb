/*
 * Shows the signed-in user's message list. Each time the screen resumes, it requests userMsgList
 * for the account's mobile number on the shared Volley queue. onResponse decodes and parses the
 * reply into the data field. The inner adapter reads that field to draw rows, and onItemClick
 * reads it to open MessageDetailActivity with the tapped message's id. An empty list shows the
 * no-message text instead of setting an adapter.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.R;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.eventbusModel.userMsgListModel;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;

import java.util.List;

public class MessageActivity extends BaseActivity implements Response.Listener<String>,Response.ErrorListener, AdapterView.OnItemClickListener{
    private TextView noMessage;
    /**
     * Holds the latest parsed list and is replaced on every response. Both the adapter and the
     * click handler read it, so ListView positions index straight into it.
     */
    private List<userMsgListModel.data> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initview();
    }

    private void initview() {
        View back = findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title_text);
        noMessage = (TextView) findViewById(R.id.no_message);
        title.setText("系统消息");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.close);
            }
        });
    }

    /**
     * The account comes from the user model that MyApplication sets after a successful login, so
     * this call expects that model to be present. This activity is both the success and the error
     * callback of the request.
     */
    private void initdata(){
        String mobile = ((MyApplication) this.getApplication()).getUserModel().getAccount();
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest stringrequest = new StringRequest(constant.path+"userMsgList?mobile="+mobile, this, this);
        mQueue.add(stringrequest);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        showToast("网络错误！");
    }

    @Override
    public void onResponse(String response) {
        // The click listener is attached here, on each reply, so it is in place once rows exist.
        ListView listView = (ListView) findViewById(R.id.message_lv);
        listView.setOnItemClickListener(this);
        String res = Common_util.decode(response);
        Gson gson = new Gson();
        userMsgListModel msgList = gson.fromJson(res,userMsgListModel.class);
        data = msgList.getData();
        // With zero messages no adapter is set, so the list stays as it was and the no-message
        // text becomes visible.
        if (data.size() == 0){
            noMessage.setVisibility(View.VISIBLE);
        }else {
            listView.setAdapter(new myAdapter());
            Log.e("userMsgList", res);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // Position i is used directly as the data index. This holds because the adapter lists data
        // in order with no extra rows, e.g. tapping the third row opens data.get(2).
        intent.putExtra("id",data.get(i).getId());
        intent.setClass(this,MessageDetailActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim,R.anim.no_anim);
    }

    private class myAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position; message ids are taken from data instead.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycled rows are reused, and a row is inflated only when the list has none to give.
            if (convertView == null){
                convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.message_listview_item,null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.message_title);
            TextView time = (TextView) convertView.findViewById(R.id.message_time);
            ImageView unread = (ImageView) convertView.findViewById(R.id.Msg_List_unread);
            // Status 0 shows the unread marker and any other value hides it. Both branches set
            // visibility, so a recycled row never keeps a stale marker.
            if (data.get(i).getStatus() == 0){// 0　未读
                unread.setVisibility(View.VISIBLE);
            }else {// 1 已读
                unread.setVisibility(View.GONE);
            }
            title.setText(data.get(i).getMsgTitle());
            time.setText(data.get(i).getMsgSendTime());
            return convertView;
        }
    }

    /**
     * Fetching here rather than in onCreate reloads the list every time the screen comes back, for
     * example after returning from a message detail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initdata();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same close animation as the title-bar back button.
        // Returning false after finish skips the default key handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
            return  false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
