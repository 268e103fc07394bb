/*
 * Searches cars as the user types and shows matching results, an empty panel or a grid of hot
 * search words. The View_MyClearEditText callbacks drive it: doChange posts the typed text to
 * getCarBySearch, and showHot brings the hot grid back. getHotsearch runs once from onCreate and
 * fills data for Hotadapter, while doChange fills lists for myadapter. Tapping a hot word opens
 * CarDetailActivity with that car's id; tapping a result first records it in the local history
 * database.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.HotSearchModel;
import com.example.yunfangcar.Model.SearchModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.View_MyClearEditText;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.example.yunfangcar.util.DbHelperUtil;
import com.example.yunfangcar.util.MyDatabaseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View_MyClearEditText.IOnTextChangeCallback {

    private View_MyClearEditText editText;
    /**
     * Backing list of myadapter; replaced on each non-empty result and left as it is on an empty
     * one.
     */
    private List<SearchModel.data> lists = new ArrayList<>();
    private myadapter myadapter;
    private ListView lv;
    private GridView hot;
    /**
     * Null until the hot-word reply arrives; Hotadapter is only created after it is set, since its
     * getCount reads it.
     */
    private List<HotSearchModel.data> data;
    private LinearLayout no_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        initView();
        // Called after initView, because its reply sets an adapter on the hot grid found there.
        getHotsearch();
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.search_back);
        editText = (View_MyClearEditText) findViewById(R.id.search_editext);
        no_result= (LinearLayout) findViewById(R.id.no_result);
        hot= (GridView) findViewById(R.id.search_hot);
        lv = (ListView) findViewById(R.id.search_lv);
        back.setOnClickListener(this);
        myadapter = new myadapter();
        lv.setAdapter(myadapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_back:
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.close);
                break;


            default:
                break;
        }
    }

    /**
     * The back key finishes with the closing animation, and every key, back included, is still
     * passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showHot() {
        // Hides the results and the empty panel and shows the hot grid; lists itself is not
        // cleared.
        lv.setVisibility(View.GONE);
        no_result.setVisibility(View.GONE);
        hot.setVisibility(View.VISIBLE);
    }

    @Override
    public void doChange(final String text) {

        // After a reply with is == 1, exactly one of the result list, the empty panel and the hot
        // grid is visible. A reply with any other is value, a reply for a text that is no longer in
        // the box, or a network error, leaves every view as it was.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, constant.path + "getCarBySearch",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Typing can leave several searches in flight, and their replies may
                        // arrive in any order; comparing the captured text with the box's current
                        // content lets only the reply for the latest text change the views.
                        if (!text.equals(editText.getText().toString())) {
                            return;
                        }
                        String ret=Common_util.decode(s);
                        Log.e("dosearch",ret);
                        Gson gson = new Gson();
                        SearchModel searchModel = gson.fromJson(ret, SearchModel.class);
                        if(searchModel.getIs()==1) {
                            // An empty result hides the list without clearing lists; a non-empty
                            // one replaces its contents with clear then addAll and notifies the
                            // adapter.
                            if(searchModel.getData().size()==0){
                                lv.setVisibility(View.GONE);
                                no_result.setVisibility(View.VISIBLE);
                                hot.setVisibility(View.GONE);
                            }else {
                                no_result.setVisibility(View.GONE);
                                hot.setVisibility(View.GONE);
                                lv.setVisibility(View.VISIBLE);
                                lists.clear();
                                lists.addAll(searchModel.getData());
                                myadapter.notifyDataSetChanged();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast("网络错误！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The typed text is sent as the searchWord POST form field.
                map.put("searchWord", text);
                return map;
            }


        };
        ((MyApplication)getApplication()).mQueue.add(stringRequest);
    }

    public void getHotsearch(){
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, constant.path + "getSearchHotWord",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        String ret=Common_util.decode(s);
                        Log.e("dohotsearch",ret);
                        Gson gson=new Gson();
                        HotSearchModel hotSearchModel=gson.fromJson(ret,HotSearchModel.class);
                        // Any other is value, or a network error, leaves the grid with no adapter,
                        // so no hot words are shown.
                        if(hotSearchModel.getIs()==1){
                            data=hotSearchModel.getData();
                            hot.setAdapter(new Hotadapter());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        ((MyApplication)getApplication()).mQueue.add(stringRequest);
    }

    /**
     * Reads the outer data field directly, so it can only be attached once data is non-null.
     */
    private class Hotadapter extends BaseAdapter {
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
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final int pos=i;
            // A view is inflated only when no recycled one is given; the listener is set on every
            // bind, so a recycled button opens the car at its new position.
            if (view == null) {
                view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.hot_search_item, null);
            }
            Button btn = (Button) view.findViewById(R.id.hot_search_btn);
            btn.setText(data.get(i).getCarName());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("carId", data.get(pos).getId());
                    intent.setClass(SearchActivity.this, CarDetailActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim, R.anim.no_anim);
                }
            });
            return view;
        }
    }

    private class myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final int pos=i;
            if (view == null) {
                view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_lv_item, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.search_text);
            // The shown name joins ffName and carName with no separator, e.g. "X" and "Y" give
            // "XY"; the same string is stored in the history.
            final String name= lists.get(i).getFfName()+lists.get(i).getCarName();
            textView.setText(name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before the detail screen opens, the car's id, image URL, shown name and the
                    // current time in milliseconds are written through DbHelperUtil into the
                    // database named history, version 1.
                    MyDatabaseHelper dbHelper=new MyDatabaseHelper(SearchActivity.this,"history",null,1);
                    SQLiteDatabase db=dbHelper.getWritableDatabase();
                    DbHelperUtil.insertData(db,lists.get(pos).getId(),lists.get(pos).getImgUrl(),name, System.currentTimeMillis());
                    Intent intent=new Intent();
                    intent.putExtra("carId",lists.get(pos).getId());
                    intent.setClass(SearchActivity.this,CarDetailActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim,R.anim.no_anim);
                }
            });
            return view;
        }
    }
}
