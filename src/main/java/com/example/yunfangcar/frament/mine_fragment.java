package com.example.yunfangcar.frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Adapter.HistoryGridAdapter;
import com.example.yunfangcar.Model.UserMsgCount;
import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CollectActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.HistoryActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Login_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MessageActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Setting_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.myOrderActivity;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.eventbusModel.doIllegalQuery;
import com.example.yunfangcar.util.Common_util;
import com.example.yunfangcar.util.MyDatabaseHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

//个人中心
public class mine_fragment extends Fragment implements Response.Listener<String>, Response.ErrorListener{
    private View root;
    private Button Login;
    private ImageView setting,Msg,Msg_unread;
    private LinearLayout unlogin,islogin;
    private Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(root!=null){
            return root;
        }
        root = inflater.inflate(R.layout.mine_fragment,null);
        initview();
        return root;
    }

    private void initview() {
        View status_bar =  root.findViewById(R.id.guide_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            status_bar.setVisibility(View.VISIBLE);
        }
        LinearLayout login_out = (LinearLayout) root.findViewById(R.id.mine_login_out);
        islogin = (LinearLayout) root.findViewById(R.id.mine_islogin);
        unlogin = (LinearLayout) root.findViewById(R.id.mine_unlogin);
        LinearLayout collect = (LinearLayout) root.findViewById(R.id.mine_collect);
        Login = (Button) root.findViewById(R.id.mine_Login);
        Msg = (ImageView) root.findViewById(R.id.mine_message);
        Msg_unread = (ImageView) root.findViewById(R.id.mine_unread_msg);
        setting = (ImageView) root.findViewById(R.id.setting);
        LinearLayout myOrder = (LinearLayout) root.findViewById(R.id.mine_order);
        TextView service = (TextView) root.findViewById(R.id.mine_service);
        listener = new Listener();
        Login.setOnClickListener(listener);
        Msg.setOnClickListener(listener);
        setting.setOnClickListener(listener);
        gethistory(listener);
        service.setOnClickListener(listener);
        collect.setOnClickListener(listener);
        myOrder.setOnClickListener(listener);
        login_out.setOnClickListener(listener);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(String s) {
        String res = Common_util.decode(s);
        Gson gson =new Gson();
        UserMsgCount userMsgCount=gson.fromJson(res,UserMsgCount.class);
        if(userMsgCount.getIs()==1){
            if(userMsgCount.getData()>0){
                Msg_unread.setVisibility(View.VISIBLE);
            }else{
                Msg_unread.setVisibility(View.GONE);
            }
        }
    }

    private class Listener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.mine_Login:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),Login_activity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
                    break;
                case R.id.mine_login_out:
                    //退出登录
                    ((MyApplication) getActivity().getApplication()).getUserModel().clear();//清空用户信息
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit();
                    editor.putString("account","");
                    editor.putString("password","");
                    editor.putString("username","");
                    editor.commit();
                    unlogin.setVisibility(View.VISIBLE);
                    islogin.setVisibility(View.GONE);
                    Msg_unread.setVisibility(View.GONE);
                    EventBus.getDefault().post(new doIllegalQuery(false));
                    break;
                case R.id.mine_message:
                    //消息
                    if(((MyApplication) getActivity().getApplication()).getUserModel()==null || "".equals(((MyApplication) getActivity().getApplication()).getUserModel().getAccount())){
                        Login.performClick();
                    }else{
                        Intent inten = new Intent();
                        inten.setClass(getActivity(),MessageActivity.class);
                        startActivity(inten);
                        getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
                    }

                    break;
                case R.id.more_record:
                    Intent it = new Intent();
                    it.setClass(getActivity(),HistoryActivity.class);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
                    break;
                case R.id.mine_collect:
                    Intent collect = new Intent();
                    collect.setClass(getActivity(),CollectActivity.class);
                    startActivity(collect);
                    getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
                    break;
                case R.id.mine_order:
                    Intent order = new Intent();
                    order.setClass(getActivity(),myOrderActivity.class);
                    startActivity(order);
                    getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
                    break;
                case R.id.mine_service:
                    Common_util.call(getActivity());
                    break;
                case R.id.setting:
                    startActivity(new Intent(getActivity(), Setting_activity.class));
                    getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(((MyApplication) getActivity().getApplication()).getUserModel()==null || "".equals(((MyApplication) getActivity().getApplication()).getUserModel().getAccount())){
            unlogin.setVisibility(View.VISIBLE);
            islogin.setVisibility(View.GONE);
            Msg_unread.setVisibility(View.GONE);
        }else{
            //用户信息
            initdata();
            unlogin.setVisibility(View.GONE);
            islogin.setVisibility(View.VISIBLE);
            TextView userName = (TextView) root.findViewById(R.id.mine_username);
            TextView userAccount = (TextView) root.findViewById(R.id.mine_useraccount);
            userName.setText(((MyApplication) getActivity().getApplication()).getUserModel().getUserName());
            userAccount.setText(((MyApplication) getActivity().getApplication()).getUserModel().getAccount());
        }
        LinearLayout more_recode = (LinearLayout) root.findViewById(R.id.more_record);
        LinearLayout none_recode = (LinearLayout) root.findViewById(R.id.none_record);
        //历史车牌
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(getActivity(),"history",null,1);
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from history where 1=1 order by time desc limit 3",null);
        if(cursor.getCount()>0){
            GridView recode_gv = (GridView) root.findViewById(R.id.history_grid);
            more_recode.setVisibility(View.VISIBLE);
            none_recode.setVisibility(View.GONE);
            more_recode.setOnClickListener(listener);
            recode_gv.setAdapter(new HistoryGridAdapter(getActivity(),cursor));
        }else{
            more_recode.setVisibility(View.GONE);
            none_recode.setVisibility(View.VISIBLE);
        }
    }

    //查询未读消息数量
    private void initdata() {
        String mobile=((MyApplication)getActivity().getApplication()).getUserModel().getAccount();
        RequestQueue mQueue= MyApplication.mQueue;
        StringRequest stringrequest=new StringRequest(constant.path+"userMsgCount?mobile="+mobile,this,this);
        mQueue.add(stringrequest);
    }

    private void gethistory(Listener listener) {
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        try {
            if(root!=null){
                ViewGroup parent = (ViewGroup) root.getParent();
                parent.removeView(root);
            }
        }catch (Exception e){

        }
        super.onDestroyView();
    }
}
