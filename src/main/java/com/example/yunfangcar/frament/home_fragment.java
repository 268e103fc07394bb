/*
 * Shows a home screen with a count of people buying cars, links to city selection, car selection
 * and login, and hides the login link once an account is known. Creating the view binds the
 * widgets, then shows any count cached in the "userInfo" preferences, then queues a Volley request
 * for a fresh count. onResponse decodes and parses the reply, animates the number only if nothing
 * was shown yet, and always stores it for the next launch. The field count is shared by that
 * cached path and the network path, and the cached path runs first.
 */
package com.example.yunfangcar.frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.UserCount;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.CountView;
import com.example.yunfangcar.View.RippleView;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CitySelectActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Login_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SelectCar_activity;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.eventbusModel.HomeLogin;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own listener for Volley success and error, widget clicks and ripple
 * completion, so those components call back into the methods below.
 */
public class home_fragment extends Fragment implements Response.Listener<String>,Response.ErrorListener,View.OnClickListener,RippleView.OnRippleCompleteListener{


    private View root;
    private TextView city;
    private TextView login;
    private CountView buyCount_text;
    /**
     * Holds the number on screen; zero means nothing has been shown yet, which onResponse uses to
     * decide whether to animate.
     */
    private int count;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse this cached view, so view setup and the count request run only on the
        // first inflate; the registration that onDestroyView undoes is made every time.
        if (root!=null) {
           EventBus.getDefault().register(this);
           return root;
        }
        else {
            // Inflated without a parent; onDestroyView detaches this cached view so a later
            // onCreateView can return it and have it attached again.
            root = inflater.inflate(R.layout.fragment_home, null);
            EventBus.getDefault().register(this);
            initview();
            initdata();
           return root;
        }
    }

    private void initview() {
        buyCount_text =((CountView) root.findViewById(R.id.home_text));
        LinearLayout home_city = (LinearLayout)root.findViewById(R.id.home_city_select);
        TextView car_select = (TextView)root.findViewById(R.id.home_car_select);
        RippleView buy_car = (RippleView) root.findViewById(R.id.home_buy_car);
        city = (TextView) root.findViewById(R.id.home_city);
        login = (TextView) root.findViewById(R.id.home_login);
        login.setOnClickListener(this);
        home_city.setOnClickListener(this);
        car_select.setOnClickListener(this);
        buy_car.setOnRippleCompleteListener(this);
        // Runs before initdata queues the request, so a cached count appears at once and sets
        // count, which keeps onResponse from animating a second time.
        showBuyingCount();
    }

    private void initdata() {
        RequestQueue mQueue = MyApplication.mQueue;
        // The same object handles success and failure; the URL is constant.path followed by
        // "userCount".
        StringRequest stringrequest = new StringRequest(constant.path+"userCount",this,this);
        mQueue.add(stringrequest);
    }

    private void showBuyingCount() {
       SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        count = sharedPreferences.getInt("userCount",0);
        // getInt returns 0 when nothing is stored, so a stored count of 0 also shows nothing.
        if (count!=0){
            buyCount_text.showNumberWithAnimation(count,"<big><strong>%1$,d</strong></big> 人正在这里买车");}
    }

    /**
     * With no threadMode given, EventBus runs this on the thread that posts HomeLogin; the method
     * name does not affect threading.
     */
    @Subscribe
    public void onEventMainThread(HomeLogin HL){
        login.setVisibility(View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Volley can deliver after the fragment is detached, when getActivity returns null and no
        // toast can be shown.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(),"网络不可用!",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        response = Common_util.decode(response);
        Gson gson = new Gson();
        UserCount userCount = gson.fromJson(response,UserCount.class);
        // Only is == 1 is treated as a successful answer; any other value, an unreadable reply or a
        // fragment no longer attached leaves the count and the cache unchanged.
        if (userCount != null && getActivity() != null && userCount.getIs()==1){
            // A count already on screen is kept: with 120 cached and 150 returned, the screen
            // stays at 120 while the stored value becomes 150.
            if (count==0){
                count = userCount.getData();
                buyCount_text.showNumberWithAnimation(count,"<big><strong>%1$,d</strong></big> 人正在这里买车");
            }
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("userCount",userCount.getData());
            // commit writes the preference synchronously before returning.
            editor.commit();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each handled id opens its activity with the same enter animation; clicks on any other
        // view do nothing.
        switch (v.getId()){
            case R.id.home_city_select:
                intent.setClass(getActivity(), CitySelectActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
                break;
            case R.id.home_car_select:
                intent.setClass(getActivity(), SelectCar_activity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
                break;
            case R.id.home_login:
                intent.setClass(getActivity(), Login_activity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Balances the registration made on every onCreateView, whether or not the view was
        // cached.
        EventBus.getDefault().unregister(this);
        try {
            // If root has no parent the call throws, and the empty catch lets destruction
            // continue.
            if (root!=null){
            ((ViewGroup) root.getParent()).removeView(root);}
        }catch (Exception e){}
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so a city value changed while this screen was away is shown
        // on return.
        city.setText(constant.city1);
        // A non-null user model whose account is not the empty string hides the link; a null
        // account also hides it, since "".equals(null) is false.
        if ((((MyApplication)getActivity().getApplication()).getUserModel()!=null)&&(!"".equals(((MyApplication)getActivity().getApplication()).getUserModel().getAccount()))){
            login.setVisibility(View.GONE);
        }else {
            login.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reads isHidden() instead of the parameter; fragments shown and hidden inside one
        // activity get no onResume, so this repeats that refresh.
        if (!isHidden()) {
            city.setText(constant.city1);
            if ((((MyApplication)getActivity().getApplication()).getUserModel()!=null)&&(!"".equals(((MyApplication)getActivity().getApplication()).getUserModel().getAccount()))){
                login.setVisibility(View.GONE);
            }else {
                login.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        Intent intent = new Intent();
        // Finishing the ripple on the buy button opens the same car selection screen as the car
        // select link.
        intent.setClass(getActivity(), SelectCar_activity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
    }
}
