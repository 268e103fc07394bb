/*
 * Loads the purchase details for one car style, lets the user fill in an order and submits it.
 * initdata POSTs to "buyCar" and parses the decoded JSON into submitOrderModel. It then posts
 * message 1 to the handler, whose handleMessage builds the views and the colour and payment
 * popups, but only when the response reports success. The user's choices of colour, payment way,
 * licence city and remark are kept in fields. doOrder later sends them to "sumbitOrder" and, on
 * success, hands the order to PayForOrderActivity. Licence cities come from a SQLite database that
 * is copied out of the assets the first time it is needed.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Adapter.dealersAdapter;
import com.example.yunfangcar.Adapter.payStyleAdapter;
import com.example.yunfangcar.Model.OrderMerchantModel;
import com.example.yunfangcar.Model.SubmitOrderModel;
import com.example.yunfangcar.Model.doOrderModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.ColorView;
import com.example.yunfangcar.View.My_dialog;
import com.example.yunfangcar.View.RemarkDialog;
import com.example.yunfangcar.View.View_Dialog;
import com.example.yunfangcar.View.View_ProgressDialog;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.frament.city_select_fragment;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Serves as the wheel-change listener for the province wheel, the remark dialog's callback and the
 * payment-list callback, while every clickable view is routed to onClick.
 */
public class OrderActivity extends BaseActivity implements OnWheelChangedListener
        , RemarkDialog.remarkCallBack, payStyleAdapter.PayStyleIm {
    /**
     * Replaced by each showProgress call and dismissed in both the success and error callbacks of
     * each request.
     */
    private View_ProgressDialog pd;
    private handler handler;
    /**
     * Null until the buyCar response is parsed; initview reads the car image URL from it.
     */
    private SubmitOrderModel submitOrderModel;
    private ColorDrawable dw;
    private PopupWindow car_color;
    private TextView dealer_num;
    private TextView order_city, city, pay_style_text;
    private PopupWindow dealear_popuwindow;
    private PopupWindow Pay_style_popu;
    private PopupWindow buyCarCity;
    private dealersAdapter dealers_adapter;
    private SQLiteDatabase db;
    private My_dialog my_dialog;
    private city_select_fragment city_select_fragment;
    private View_Dialog dialog;
    private RemarkDialog remark_dialog;
    private My_dialog License_Dialog;
    private boolean flag;
    private WheelView mProvince;
    private WheelView mCity;
    private LinearLayout remark;
    private FrameLayout remark_order_layout;
    private TextView remark_textView;
    private String[] province;
    private String[] cities;
    private View root;
    private TextView merchant_count;
    /**
     * Copied from constant.city when the activity object is constructed.
     */
    private String Buy_city = constant.city;
    private List<OrderMerchantModel.data> merchantModels;
    private int id;
    private String carname;
    private String carprise;
    private String brandName;
    private String name;
    private String brandName_url;
    private String imgurl;
    private int carid;
    /**
     * Numeric payment code sent as buyWay: 4 for full payment, 1 for a loan. payWay holds the
     * matching text passed to the payment screen.
     */
    private int payStyle;
    private TextView order_color_tv;
    /**
     * An empty string means no colour has been chosen yet, and submit refuses to proceed in that
     * state.
     */
    private String color;
    private String licenceCity;
    private String payWay;
    private String remark_text;
    private TextView licence_city;

    /**
     * Sets the defaults the screen starts with: no colour, no remark, full payment (code 4) and
     * "广州" as licence city, matching the texts initview shows. 0xb0000000 is ARGB black at alpha
     * 176 of 255, used as the popup backdrop.
     */
    public OrderActivity() {
        dw = new ColorDrawable(0xb0000000);
        remark_text = "";
        merchantModels = new ArrayList<OrderMerchantModel.data>();
        payStyle = 4;
        color = "";
        licenceCity = "广州";
        payWay = "新车全款";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because Android throws once the content
        // has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_order);
        // The handler must exist before initdata starts, because the response callback posts to
        // it.
        handler = new handler();
        initdata();

    }

    /**
     * Shows a progress dialog and queues the buyCar POST on the application's Volley queue; the
     * result arrives asynchronously in onResponse or onErrorResponse.
     */
    private void initdata() {

        showProgress(R.string.show_pro, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                constant.path + "buyCar", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                pd.dismiss();
                // The raw body goes through Common_util.decode before Gson can parse it.
                String res = Common_util.decode(s);

                Log.e("res", res);
                Gson gson = new Gson();
                submitOrderModel = gson.fromJson(res, SubmitOrderModel.class);
                // View setup is deferred to handleMessage through message 1 instead of being done
                // inside the callback.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                showToast("网络错误！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("styleDetailId", String.valueOf(getIntent().getIntExtra("styleId", 0)));
                map.put("city", constant.city1);
                map.put("carId", String.valueOf(getIntent().getIntExtra("carId", 0)));
                return map;
            }
        };
        MyApplication application = (MyApplication) getApplication();
        application.mQueue.add(stringRequest);


    }

    /**
     * Copies the intent extras into the fields doOrder later sends, then binds views and click
     * listeners. It must run after submitOrderModel is set, because the image URL is read from its
     * data.
     */
    private void initview() {
        id = getIntent().getIntExtra("styleId", 0);
        carname = getIntent().getStringExtra("name");
        carprise = getIntent().getStringExtra("prise");
        imgurl = submitOrderModel.getData().getBuyCarImgUrl();
        carid = getIntent().getIntExtra("carId", 0);
        brandName = getIntent().getStringExtra("brandName");
        name = getIntent().getStringExtra("carName");


        root = findViewById(R.id.Order_activity);
        TextView title = (TextView) root.findViewById(R.id.title_text);
        title.setText("提交订单");
        LinearLayout promise_detail = (LinearLayout) findViewById(R.id.order_promise_detail);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);

        TextView prise = (TextView) findViewById(R.id.order_prise);
        TextView carname_tv = (TextView) findViewById(R.id.order_car_name);
        TextView subscription = (TextView) findViewById(R.id.order_subscription);
        remark = (LinearLayout) findViewById(R.id.order_remark);
        remark_textView = (TextView) findViewById(R.id.order_remark_text);
        remark_order_layout = (FrameLayout) findViewById(R.id.order_remark_layout);
        licence_city = (TextView) findViewById(R.id.license_city_sec);

        ImageView CarImage = (ImageView) findViewById(R.id.order_car_im);

        // Matches the constructor's default licenceCity, so the label and the submitted value
        // agree until the user confirms another city.
        licence_city.setText("广州");
        prise.setText("云返价： " + carprise + "万元");

        // The deposit shown comes straight from the orderMoney extra; the amount charged is the
        // one the submit response returns.
        subscription.setText("￥" + getIntent().getStringExtra("orderMoney"));
        carname_tv.setText(carname);
        ImageLoader.getInstance().displayImage(imgurl, CarImage, ((MyApplication) getApplicationContext()).options, null, null);

        LinearLayout pay_style = (LinearLayout) findViewById(R.id.pay_style);
        LinearLayout buy_city = (LinearLayout) findViewById(R.id.order_buy_car_city);
        LinearLayout car_color = (LinearLayout) findViewById(R.id.order_car_color);
        LinearLayout licese_city = (LinearLayout) findViewById(R.id.license_city);

        order_color_tv = (TextView) findViewById(R.id.order_color_tv);
        Button submit = (Button) findViewById(R.id.submit_order);
        city = (TextView) findViewById(R.id.order_buy_car_city_text);
        pay_style_text = (TextView) findViewById(R.id.pay_style_text);
        // Matches the default payWay and payStyle set in the constructor.
        pay_style_text.setText("新车全款");


        // Every row here dispatches to onClick by view id.
        promise_detail.setOnClickListener(this);
        pay_style.setOnClickListener(this);
        car_color.setOnClickListener(this);
        buy_city.setOnClickListener(this);
        licese_city.setOnClickListener(this);
        submit.setOnClickListener(this);
        back.setOnClickListener(this);
        remark.setOnClickListener(this);


    }

    /**
     * Built lazily on the first tap of the promise-details row; the close icon's click lands in
     * onClick's close_primise_detail case.
     */
    private void InitMyDialog() {
        my_dialog = new My_dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.promise_detail_popu, null);
        ImageView close_promise_detail = (ImageView) view.findViewById(R.id.close_primise_detail);
        close_promise_detail.setOnClickListener(this);
        my_dialog.setContentView(view);
    }

    @Override

    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the province wheel registers this listener, and a province change reloads the city
        // wheel.
        if (wheel == mProvince)
            updatecities();
    }

    @Override
    public void PayStyleCallBack(int pos) {

        // Position 0 selects full payment and any other position selects a loan. For example, pos
        // 1 gives "新车贷款" with payStyle 1.
        if (pos == 0) {
            pay_style_text.setText("新车全款");
            payWay="新车全款";
            payStyle = 4;
            Pay_style_popu.dismiss();
        } else {
            pay_style_text.setText("新车贷款");
            payWay="新车贷款";
            payStyle = 1;
            Pay_style_popu.dismiss();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.order_promise_detail:
                if (my_dialog == null)
                    InitMyDialog();
                my_dialog.show();
                break;
            case R.id.order_car_color:
                // car_color exists only after a successful buyCar response, so a tap before that
                // does nothing.
                if (car_color != null) {
                    car_color.showAtLocation(root, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.pay_style:
                // Pay_style_popu is created in handleMessage together with the colour popup.
                Pay_style_popu.showAtLocation(root, Gravity.CENTER, 0, 0);
                break;
            case R.id.license_city:
                if (License_Dialog == null)
                    initLicenseCityDialog();
                License_Dialog.show();
                break;
            case R.id.order_remark:
                doRemark();
                break;
            case R.id.submit_order:
                // Checks in order: a colour must be picked, then a user with a non-empty account
                // must be logged in. Otherwise the login screen opens, and the user has to tap
                // submit again after returning.
                if(color.equals("")){
                    showDialog("请选择颜色");
                }else{

                if (((MyApplication) getApplication()).getUserModel() == null || TextUtils.isEmpty(((MyApplication) getApplication()).getUserModel().getAccount())) {
                    flag = true;
                    Intent it = new Intent();
                    it.setClass(OrderActivity.this, Login_activity.class);
                    startActivity(it);
                    overridePendingTransition(R.anim.anim, R.anim.no_anim);

                } else {
                    doOrder();
                }
                }
                break;
            case R.id.license_city_dialog_close:
                License_Dialog.dismiss();
                break;
            case R.id.license_city_dialog_confirm:
                // The city wheel's index points into cities, which updatecities rebuilt for the
                // currently selected province.
                int mcityItem = mCity.getCurrentItem();

                licenceCity=cities[mcityItem];
                licence_city.setText(cities[mcityItem]);
                License_Dialog.dismiss();
                break;
            case R.id.close_primise_detail:
                my_dialog.dismiss();
                break;
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.close);
                break;
        }

    }

    /**
     * Creates the remark dialog once, sized to the screen width in pixels, and reuses it so
     * earlier input stays in the same instance.
     */
    private void doRemark() {

        if (remark_dialog == null) {
            // 获取屏幕宽度
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;  // 屏幕宽度（像素）
            remark_dialog = new RemarkDialog(this, R.style.dialog, width);
            remark_dialog.setCallBack(this);
        }
        remark_dialog.show();

    }

    @Override
    public void onRemarkCallBack(String text) {
        // Kept even when empty, so the note parameter is "" when there is no remark. An empty or
        // null text hides the remark row.
        remark_text = text;
        if (!TextUtils.isEmpty(text)) {
            remark_textView.setText(text);
            remark_order_layout.setVisibility(View.VISIBLE);
        } else {
            remark_textView.setText(text);
            remark_order_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Reuses the colour popup layout with a different title; selecting an entry calls back into
     * PayStyleCallBack, which dismisses the popup.
     */
    private void initPayStylePopuwindow() {
        Log.e("初始化购车方式", "");
        Pay_style_popu = new PopupWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.car_color_popu, null);
        View dialog_back = view.findViewById(R.id.back);
        TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText("购车方式");
        dialog_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pay_style_popu.dismiss();
            }
        });
        ListView pay_style = (ListView) view.findViewById(R.id.car_color_listview);

        payStyleAdapter adapter = new payStyleAdapter(this);
        adapter.setOnCallBack(this);

        pay_style.setAdapter(adapter);
        setPopuwindow(Pay_style_popu, view);
    }

    /**
     * Fills the colour popup from the cllist array of the buyCar response; selection is handled
     * inside CarColorAdapter.
     */
    private void initCarColor(List<SubmitOrderModel.data.cllist> list) {

        car_color = new PopupWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.car_color_popu, null);
        TextView dialog_title = (TextView) view.findViewById(R.id.title_text);
        View dialog_back = view.findViewById(R.id.back);
        dialog_title.setText("车型颜色");
        dialog_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_color.dismiss();
            }
        });

        ListView color_listview = (ListView) view.findViewById(R.id.car_color_listview);
        color_listview.setAdapter(new CarColorAdapter(list));
        setPopuwindow(car_color, view);
    }

    /**
     * Builds a full-screen popup listing merchantModels through dealersAdapter; dealer_num keeps
     * the count label of that popup.
     */
    private void initDealersDialog() {
        dealear_popuwindow = new PopupWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.order_dealers_dialog, null);
        dealer_num = (TextView) view.findViewById(R.id.dealer_dialog_num);
        TextView dialog_title = (TextView) view.findViewById(R.id.title_text);
        View dialog_back = view.findViewById(R.id.back);
        dialog_title.setText("选择报价经销商");
        dialog_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealear_popuwindow.dismiss();
            }
        });
        ListView dealers_lv = (ListView) view.findViewById(R.id.dealer_dialog_listview);
        dealers_adapter = new dealersAdapter(this, merchantModels);
        dealers_lv.setAdapter(dealers_adapter);

        setPopuwindow(dealear_popuwindow, view);

    }

    /**
     * On first use it copies the city database from the assets and opens it. It reads every
     * province name into a fixed 31-slot array in query order, then fills the city wheel for the
     * first province.
     */
    private void initLicenseCityDialog() {
        License_Dialog = new My_dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.get_license_city_dialog, null);
        TextView close_city_detail = (TextView) view.findViewById(R.id.license_city_dialog_close);
        TextView city_confirm = (TextView) view.findViewById(R.id.license_city_dialog_confirm);
        close_city_detail.setOnClickListener(this);
        city_confirm.setOnClickListener(this);
        mProvince = (WheelView) view.findViewById(R.id.lincense_province_wheel);
        mCity = (WheelView) view.findViewById(R.id.lincense_city_wheel);

        String packageName = this.getPackageName();
        // The database lives in the app's own databases directory; copydata writes to the same
        // path.
        File dbFile = new File("/data/data/" + packageName + "/databases/ChinaCity.db");
        // 首次使用时从assets复制城市数据库
        if (!dbFile.exists()) {
            copydata();
        }
        db = SQLiteDatabase.openDatabase("/data/data/" + packageName + "/databases/ChinaCity.db",
                null, SQLiteDatabase.OPEN_READWRITE);

        // 内地
        Cursor mCursor = null;
        String strSql_provence = "select * from china_provinces_code";
        mCursor = db.rawQuery(strSql_provence, null);
        province = new String[31];
        int j = 0;
        while (mCursor.moveToNext()) {
            province[j] = mCursor.getString(mCursor
                    .getColumnIndex("name"));
            j++;

        }
        mCursor.close();
        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, province));
        mProvince.setVisibleItems(7);

        mProvince.addChangingListener(this);
        // At this point the province wheel is at index 0, so the first province's cities are
        // loaded.
        updatecities();
        License_Dialog.setContentView(view);

    }

    /**
     * Queries the cities of the selected province by name with a bound parameter and sizes the
     * array to the cursor's row count.
     */
    private void updatecities() {

        int pCurrent = mProvince.getCurrentItem();
        String selectedProvince = province[pCurrent];
        Cursor mCursor = null;
        String strSql_city = "select * from china_city_code where province=?";
        mCursor = db.rawQuery(strSql_city, new String[]{selectedProvince});
        cities = new String[mCursor.getCount()];
        int i = 0;
        while (mCursor.moveToNext()) {
            cities[i] = mCursor.getString(mCursor
                    .getColumnIndex("city"));
            i++;
        }
        mCursor.close();

        mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mCity.setVisibleItems(7);
        // Resetting to item 0 keeps the index valid for the new array. For example, index 15 from
        // a province with 20 cities would be out of range for one with 10.
        mCity.setCurrentItem(0);

    }

    /**
     * Common setup for every popup: full screen, focusable so its list gets touches and the back
     * key, the translucent backdrop and the slide animation.
     */
    private void setPopuwindow(PopupWindow popu, View view) {
        // 设置popu的view
        popu.setContentView(view);
        // 设置popupwindow的大小
        popu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popu.setOutsideTouchable(true);
        // 获取焦点
        popu.setFocusable(true);
        popu.setBackgroundDrawable(dw);
        // 设置动画
        popu.setAnimationStyle(R.style.mypopwindow_anim_style);

    }

    private class handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Only getIs() == 1 builds the screen; any other value leaves it unbound, and the
                // progress dialog was already dismissed in onResponse.
                case 1:
                    if (submitOrderModel.getIs() == 1) {
                        initview();
                        initCarColor(submitOrderModel.getData().getCllist());
                        initPayStylePopuwindow();
                    }
                    break;
            }
        }
    }

    /**
     * flag is the selected row, -1 while nothing is chosen, and is compared in getView to place
     * the check mark.
     */
    public class CarColorAdapter extends BaseAdapter {
        private List<SubmitOrderModel.data.cllist> list;
        private int flag = -1;

        public CarColorAdapter(List<SubmitOrderModel.data.cllist> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the check mark visibility is set on every call rather than
            // only when a row is created.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderActivity.this).inflate(R.layout.car_color_listview_item, null);
            }
            TextView color_text = (TextView) convertView.findViewById(R.id.order_car_color_text);
            ColorView im = (ColorView) convertView.findViewById(R.id.order_car_color_icon);
            ImageView sec = (ImageView) convertView.findViewById(R.id.order_car_color_sec);

            im.setColor(list.get(position).getAryValue());
            color_text.setText(list.get(position).getColourName());

            if (position == flag)
                sec.setVisibility(View.VISIBLE);
            else
                sec.setVisibility(View.GONE);

            // Stores the chosen colour name in the activity field used by the submit check and the
            // colour parameter, redraws the check marks and closes the popup.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flag = position;
                    color = list.get(position).getColourName();
                    order_color_tv.setText(color);
                    notifyDataSetChanged();
                    car_color.dismiss();
                }
            });
            return convertView;
        }
    }

    @Override
    public void showProgress(int resID, boolean canBack) {
        // Cancelling the previous dialog keeps only one progress dialog on screen.
        if (pd != null) {
            pd.cancel();
        }
        pd = new View_ProgressDialog(OrderActivity.this, getResources().getString(
                resID));
        pd.show();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates the databases directory if needed and copies the asset in 1024-byte chunks.
     */
    private void copydata() {
        File file = new File("/data/data/" + getPackageName() + "/databases/");
        String dbfile = "ChinaCity.db";
        if (!file.exists()) {
            file.mkdirs();
        }
        try (InputStream is = this.getResources().getAssets()
                    .open(dbfile);
             OutputStream os = new FileOutputStream(
                    "/data/data/" + getPackageName()
                            + "/databases/" + dbfile)) {
            byte[] buffer = new byte[1024];
            int len = 0;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }

            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so the next use copies the asset again.
            new File(file, dbfile).delete();
        }

    }

    /**
     * Requires a logged-in user, since getParams reads the account from the user model; onClick
     * only calls it after that check. On success it opens the payment screen and finishes,
     * otherwise it shows the server's msg.
     */
    private void doOrder() {
        showProgress(R.string.show_pro, true);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, constant.path + "sumbitOrder", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                pd.dismiss();
                String res = Common_util.decode(s);
                Gson gson = new Gson();
                Log.e("doOrder", res);
                doOrderModel doOrderResult = gson.fromJson(res, doOrderModel.class);
                if (doOrderResult.getIs() == 1) {
                    Intent it = new Intent();
                    it.putExtra("name", carname);
                    it.putExtra("imgurl", imgurl);
                    it.putExtra("orderId", doOrderResult.getData().getId());
                    it.putExtra("id", id);
                    it.putExtra("carprise", carprise);
                    it.putExtra("color",color);
                    it.putExtra("buyWay",payWay);
                    it.putExtra("licenceCity",licenceCity);
                    // The purchase city passed on is the same fixed value sent as the city
                    // parameter.
                    it.putExtra("buyCity","广州");
                    it.putExtra("orderMoney", doOrderResult.getData().getOrderMoney());
                    it.setClass(OrderActivity.this, PayForOrderActivity.class);
                    startActivity(it);
                    finish();
                    overridePendingTransition(R.anim.anim, R.anim.no_anim);
                    // Returning here keeps the failure dialog below from showing after a
                    // successful order.
                    return;
                }
                showDialog(doOrderResult.getMsg());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                pd.dismiss();
                showToast("网络错误！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Read when Volley builds the body, so it uses the account logged in at send time.
                String mobile = ((MyApplication) getApplication()).getUserModel().getAccount();

                Map<String, String> map = new HashMap<String, String>();
                map.put("colour", color);
                map.put("licenceCity", licenceCity);
                map.put("city", "广州");
                map.put("orderCarDetail", carname);
                // Sends the numeric payment code, not the payWay text.
                map.put("buyWay", String.valueOf(payStyle));
                map.put("styleDetailId", String.valueOf(id));
                map.put("imgUrl", imgurl);
                map.put("mobile", mobile);
                map.put("carId", String.valueOf(carid));
                map.put("brandName", brandName);
                map.put("carName", name);
                map.put("note", remark_text);


                return map;
            }
        };
        MyApplication application = (MyApplication) getApplication();
        application.mQueue.add(stringRequest);


    }

    /**
     * Reuses one View_Dialog, replacing its text each time; its confirm button only dismisses it.
     */
    private void showDialog(String text) {
        if (dialog == null) {
            dialog = new View_Dialog(this);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back itself so that leaving plays the same close animation as the on-screen back
        // row.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
            return false;

        }
        return super.onKeyDown(keyCode,event);
    }
}
