/*
 * Lists the cars that match a set of conditions, twenty rows per page, sorted by popularity,
 * lowest price or highest price. The conditions arrive as a serializable bean whose map receives
 * orderType, pageStart and pageEnd keys. initdata sends the bean to the conditionChooseCarList
 * endpoint, and a successful reply goes through a Handler that parses it and appends rows to
 * result. Pulling up advances the page window. Choosing a sort tab clears the rows and restarts at
 * page one. Tapping a row records it in the history database and opens that car's detail screen.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.yunfangcar.Adapter.BrandDetailPulltorefreshAdapter;
import com.example.yunfangcar.Model.BrandCondetailDetailModel;
import com.example.yunfangcar.Model.selectByConditionbean;
import com.example.yunfangcar.R;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.example.yunfangcar.util.ConnectCallbackListener;
import com.example.yunfangcar.util.DbHelperUtil;
import com.example.yunfangcar.util.MyDatabaseHelper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrandDetail_activity extends BaseActivity {
    private PullToRefreshListView listview;
    private LinearLayout line_1, line_2, line_3;
    /**
     * start and end bound the requested rows; they begin at 1 to 20 and move in steps of 20, so
     * the second page asks for rows 21 to 40.
     */
    private int start = 1;
    private int end = 20;
    private RadioButton most_hot;
    private RadioButton most_cheap;
    private RadioButton most_espensive;
    /**
     * Sort code sent as orderType: 0 for the hot tab, 1 for cheapest, 2 for most expensive, as
     * chosen in onClick.
     */
    private int type = 0;
    /**
     * Rows shown by the adapter; each page is appended here, and only resetMap clears it.
     */
    private ArrayList<BrandCondetailDetailModel.data.list> result = new ArrayList<BrandCondetailDetailModel.data.list>();
    private BrandDetailPulltorefreshAdapter adapter;
    private selectByConditionbean selectByConditionbean;
    private Map<Object, Object> map;
    private handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.brand_detail_activity);
        // The handler must exist before initdata can post a reply, and initview builds the adapter
        // over result before any rows arrive.
        handler = new handler();
        initview();
        // getdata must run before initdata, because it reads the condition map and puts the sort
        // and paging keys into it.
        getdata();
        initdata();

    }

    private void getdata() {
        Intent intent = getIntent();
        selectByConditionbean = (selectByConditionbean) intent.getSerializableExtra(constant.SER_KEY);
        map = selectByConditionbean.getMap();
        map.put("orderType", type);
        map.put("pageStart", start);
        map.put("pageEnd", end);

    }

    private void initdata() {
        // onFinish does not touch the list itself; it posts the reply as message 1 to the handler
        // created in onCreate, so result and the adapter are changed in handleMessage on that
        // handler's thread.
        Common_util.connection(selectByConditionbean, constant.path + "conditionChooseCarList", new ConnectCallbackListener() {
            @Override
            public void onFinish(String response) {
                Message message = new Message();
                message.what = 1;
                message.obj = response;
                handler.sendMessage(message);

            }

            @Override
            public void onError(Exception e) {
                showToast("网络错误！");
                // A failed pull-up gives its page back, so the next pull-up asks for it again.
                if (start > 1) {
                    start = start - 20;
                    end = end - 20;
                    map.put("pageStart", start);
                    map.put("pageEnd", end);
                }
                // The pull-up spinner is ended on failure too, so the list can be pulled again.
                listview.onRefreshComplete();
            }
        });
    }

    private void initview() {
        TextView title_text = (TextView) findViewById(R.id.title_text);
        TextView back_text = (TextView) findViewById(R.id.back_text);
        back_text.setText("选车");
        title_text.setText("条件选车结果");
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        most_hot = (RadioButton) findViewById(R.id.most_hot);
        most_cheap = (RadioButton) findViewById(R.id.most_cheap);
        most_espensive = (RadioButton) findViewById(R.id.most_expensive);

        listview = (PullToRefreshListView) findViewById(R.id.brand_detail_pull_lv);
        line_1 = (LinearLayout) findViewById(R.id.line_1);
        line_2 = (LinearLayout) findViewById(R.id.line_2);
        line_3 = (LinearLayout) findViewById(R.id.line_3);
        most_cheap.setOnClickListener(this);
        most_hot.setOnClickListener(this);
        most_espensive.setOnClickListener(this);
        back.setOnClickListener(this);

        ILoadingLayout startLabels = listview
                .getLoadingLayoutProxy();
        startLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        startLabels.setReleaseLabel("上拉加载更多");// 上拉达到一定距离时，显示的提示
        // 设置监听
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull-up moves the window forward by 20 rows, e.g. 1–20 becomes 21–40, and
                // requests that page; the handler appends the new rows after the existing ones.
                start = start + 20;
                end = end + 20;
                map.put("pageStart", start);
                map.put("pageEnd", end);
                initdata();
            }
        });
        adapter = new BrandDetailPulltorefreshAdapter(this, result);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A helper for the history database is opened on every click.
                MyDatabaseHelper dbHelper = new MyDatabaseHelper(mContext, "history", null, 1);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // position - 1 maps the clicked row onto result, so position 1 reads
                // result.get(0). The car's id, image and brand-plus-car name are stored with the
                // current time in milliseconds.
                DbHelperUtil.insertData(db, result.get(position - 1).getId(), result.get(position - 1).getImgUrl(), result.get(position - 1).getFfName() + result.get(position - 1).getCarName(), System.currentTimeMillis());
                Intent intent = new Intent();
                intent.putExtra("carId", result.get(position - 1).getId());
                intent.setClass(BrandDetail_activity.this, CarDetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim, R.anim.no_anim);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.most_hot:
                line_1.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.GONE);
                line_3.setVisibility(View.GONE);
                // Each tab shows only its own underline, then restarts the list with its sort
                // code.
                resetMap(0);
                break;
            case R.id.most_cheap:
                line_1.setVisibility(View.GONE);
                line_2.setVisibility(View.VISIBLE);
                line_3.setVisibility(View.GONE);
                resetMap(1);
                break;
            case R.id.most_expensive:
                line_1.setVisibility(View.GONE);
                line_2.setVisibility(View.GONE);
                line_3.setVisibility(View.VISIBLE);
                resetMap(2);
                break;
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.close);
                break;
        }
    }

    private void resetMap(int type) {
        // Clearing and notifying first empties the visible list at once, and the window goes back
        // to rows 1 to 20 so the new order starts from the top.
        result.clear();
        adapter.notifyDataSetChanged();
        this.type = type;
        start=1;
        end=20;
        map.put("orderType", this.type);
        map.put("pageStart", start);
        map.put("pageEnd", end);
        initdata();
    }

    private class handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            // Every message is treated as a list reply, since onFinish is the only place that
            // sends one.
            BrandCondetailDetailModel model = gson.fromJson((String) msg.obj, BrandCondetailDetailModel.class);
            List<BrandCondetailDetailModel.data.list> list = model.getData().getList();
            // Rows are appended, so pages build up in the order their replies arrive;
            // notifyDataSetChanged then redraws the list.
            result.addAll(list);
            listview.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
            // Returning false after finish means super.onKeyDown is not run for the back key on
            // this screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
