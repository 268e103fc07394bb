/*
 * Shows a car's detail screen: three fragments in a ViewPager tied to a TabLayout, above a bar
 * with back, favourite (collect) and buy buttons. The public car fields are not filled in here;
 * the buy button forwards them to OrderActivity, and only does so when carprise is non-empty.
 * Tapping favourite sends a Volley GET whose status parameter depends on the current collect flag.
 * The reply is decoded, parsed into CollectModel and posted to the inner handler, which flips the
 * flag and icon on success and toasts the server message. collect(boolean) and buyCarBg() are
 * public setters for the favourite icon state and for disabling the buy bar.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.CollectModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.frament.CarParameter_Fragment;
import com.example.yunfangcar.frament.main_detail_fragment;
import com.example.yunfangcar.frament.reading_fragment;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CarDetailActivity extends BaseActivity {
    public TextView Title;
    private LinearLayout buy_car;
    private ArrayList<Fragment> list_fragment;
    private ArrayList<String> list_title;
    private FragmentStatePagerAdapter vpadapter;
    private ViewPager viewpager;
    /**
     * Car id read from the "carId" extra; it is 0 when the extra is missing, and it is sent both
     * to the collect endpoint and to the order screen.
     */
    public int id;
    public String carname;
    public String carprise;
    public int styleId;
    public String name;
    public String brandName;
    public String Imgurl;
    public String res;
    private LinearLayout docollect;
    /**
     * Mirrors the favourite icon's selected state and decides which status value the next collect
     * request sends.
     */
    private boolean collect = false;
    private ImageView collect_im;
    private handler handler;
    private TextView buy_car_text;
    /**
     * Forwarded to the order screen under the "prise" key, while carprise only gates whether that
     * screen opens.
     */
    public String sparePrice;
    public String orderMoney;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of the next line.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_detail);
        // Created before any collect request can run, because the response listener posts to this
        // handler.
        handler=new handler();
        initview();
    }

    private void initview() {
        id = getIntent().getIntExtra("carId", 0);
        Title = (TextView) findViewById(R.id.title_text);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        docollect=(LinearLayout)findViewById(R.id.detail_do_collect);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.detail_tablayout);
        viewpager = (ViewPager) findViewById(R.id.car_detail_contain);
        collect_im=(ImageView)findViewById(R.id.detail_image_collect);
        buy_car=(LinearLayout)findViewById(R.id.detail_buy_car);
        buy_car_text=(TextView)findViewById(R.id.buy_car_text);
        back.setOnClickListener(this);
        buy_car.setOnClickListener(this);
        docollect.setOnClickListener(this);
        // Fragment order must match the title order below, since tab i shows title i over fragment
        // i.
        list_fragment = new ArrayList<>();
        list_fragment.add(new main_detail_fragment());
        list_fragment.add(new CarParameter_Fragment());
        list_fragment.add(new reading_fragment());
        list_title = new ArrayList<>();
        list_title.add("车款详情");
        list_title.add("参数配置");
        list_title.add("常见问题");
        tabLayout.setTabMode(tabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(2)));
        vpadapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return list_fragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list_fragment.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager discard and rebuild every page whenever the
                // adapter is notified of a change.
                return POSITION_NONE;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                // With three titles and three fragments, position % 3 is just position, for
                // example 2 maps to the third title.
                return list_title.get(position % list_title.size());
            }
        };
        viewpager.setAdapter(vpadapter);
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the labels
        // shown come from list_title either way.
        tabLayout.setupWithViewPager(viewpager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_do_collect:
                docollect();
                break;
            case R.id.detail_buy_car:
                Intent intent =new Intent();
                intent.putExtra("carId",id);
                intent.putExtra("styleId",styleId);
                intent.putExtra("name",carname);
                intent.putExtra("prise",sparePrice);
                intent.putExtra("imgurl",Imgurl);
                intent.putExtra("brandName",brandName);
                intent.putExtra("carName",name);
                intent.putExtra("orderMoney",orderMoney);
                intent.setClass(this, OrderActivity.class);
                // TextUtils.isEmpty treats null and "" alike, so the order screen opens only once
                // a price has been set on this activity.
                if(!TextUtils.isEmpty(carprise))
                {
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.anim, R.anim.no_anim);
                break;
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.close);
                break;
        }
    }

    private void docollect() {
        // Only a logged-in user with a non-empty account may collect; anyone else is sent to the
        // login screen instead.
        if (((MyApplication) getApplication()).getUserModel() != null && !"".equals(((MyApplication) getApplication()).getUserModel().getAccount())) {
            String url=constant.path+"collect?userMobile="+((MyApplication) getApplication()).getUserModel().getAccount()+"&carId="+id+"&status=";
            // A car that is already collected sends status 0 and an uncollected one sends status
            // 1, so each tap asks for the opposite of the current state.
            if(collect)
            {
                url=url+"0";
            }else{
                url=url+"1";
            }
            RequestQueue mQueue = MyApplication.mQueue;
            StringRequest stringrequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The body goes through Common_util.decode before Gson parses it into
                    // CollectModel.
                    String res = Common_util.decode(response);
                    Log.e("docollect",res);
                    Gson gson=new Gson();
                    CollectModel collectModel =gson.fromJson(res,CollectModel.class);
                    // what carries the server's "is" code and obj its message text; the handler
                    // reads both, so the flag is changed in one place only.
                    Message message= new Message();
                    message.what = collectModel.getIs();
                    message.obj=collectModel.getMsg();
                    handler.sendMessage(message);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // On a network error only a toast is shown and the collect flag and icon stay
                    // as they were.
                    showToast("网络错误！");
                }
            });
            mQueue.add(stringrequest);
        } else {
            Intent intent = new Intent();
            intent.setClass(CarDetailActivity.this, Login_activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim, R.anim.no_anim);
        }
    }

    /**
     * Sets the flag and the icon together so that the next request's status matches what the user
     * sees.
     */
    public void collect(boolean collect)
    {
        this.collect=collect;
        collect_im.setSelected(collect);
    }
   /**
    * Marks the buy bar selected for its look, blocks further clicks and replaces the label text,
    * so the order screen can no longer be reached from here.
    */
   public void buyCarBg(){
      buy_car.setSelected(true);
       buy_car.setEnabled(false);
       buy_car_text.setText("该产品已下架");
   }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same closing animation as the back button; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
   private class   handler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1 means the server accepted the change, so flip the collect state
            if (msg.what==1)
            {
                collect=!collect;
                collect(collect);
            }
            // The server message is shown whatever the code was, so failures are reported even
            // though the state stays the same.
            Toast.makeText(CarDetailActivity.this,(String)msg.obj,Toast.LENGTH_SHORT).show();

        }
    }
}
