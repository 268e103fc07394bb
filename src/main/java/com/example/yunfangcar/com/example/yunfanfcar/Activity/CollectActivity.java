/*
 * Shows the signed-in user's saved cars. onCreate binds the views and the back button, and each
 * onResume sends a request to the myCollect endpoint, so the list is fetched again whenever the
 * screen returns to the front. The response goes through Common_util.decode and is parsed by Gson
 * into collectModel; then either the empty-state layout or the list is shown. Myadapter and the
 * item click handler both read rows from that same collectModel field, so a list position maps
 * straight onto an index in its data list. Back, from either the title bar or the key, closes with
 * the same closing animation.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.CollectActivityModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CollectActivity extends BaseActivity {

    /**
     * Empty-state layout, switched against listview in the response handler.
     */
    private LinearLayout no_result;
    private ListView listview;
    /**
     * Last parsed server response, replaced on each resume; the adapter and click handler read it
     * through this field each time rather than keeping their own rows.
     */
    private CollectActivityModel collectModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initview();
    }

    /**
     * 控件初始化
     */
    private void initview() {
        no_result = (LinearLayout) findViewById(R.id.no_collect);
        listview = (ListView) findViewById(R.id.collect_listview);
        View back = findViewById(R.id.back);
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("我的收藏");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_anim,R.anim.close);
            }
        });

    }

    /**
     * 服务器获取后台数据
     */
    private void initdata() {
        RequestQueue mQueue = MyApplication.mQueue;
        // The query is keyed by the logged-in account from MyApplication, so a user model must be
        // set before this screen resumes. The app's one request queue carries it.
        StringRequest stringrequest = new StringRequest(constant.path + "myCollect?mobile=" + ((MyApplication) getApplication()).getUserModel().getAccount(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw body goes through Common_util.decode before Gson sees it, so the JSON
                // parsed here is the decoded text, not the response as received.
                String res = Common_util.decode(response);
                Log.e("myCollect",res);
                Gson gson = new Gson();
                collectModel = gson.fromJson(res, CollectActivityModel.class);
                // An empty data list hides the list and shows the empty-state layout. A non-empty
                // response shows the list again and hides the empty-state layout.
                if (collectModel.getData().size() == 0) {
                    listview.setVisibility(View.GONE);
                    no_result.setVisibility(View.VISIBLE);
                } else {
                    listview.setVisibility(View.VISIBLE);
                    no_result.setVisibility(View.GONE);
                    // A new adapter is set on each non-empty response, so a refetch in onResume
                    // redraws the list from the fresh collectModel.
                    listview.setAdapter(new Myadapter());
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent();
                            // The position indexes the same collectModel data list the adapter
                            // drew from; that car's id is passed to CarDetailActivity under the
                            // "carId" extra.
                            intent.putExtra("carId",collectModel.getData().get(position).getId());
                            intent.setClass(CollectActivity.this,CarDetailActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim,R.anim.no_anim);
                        }
                    });
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only printed; the list and empty-state layout keep whatever
                // visibility they already had.
                error.printStackTrace();
            }
        });
        mQueue.add(stringrequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim,R.anim.close);
            // Returning false after finish() skips super.onKeyDown for the back key, so the
            // no_anim/close transition set here is the one applied.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again each time the activity comes
        // back to the foreground, for example after returning from CarDetailActivity.
        initdata();
    }

    /**
     * Adapter over collectModel's data list; getItem and getItemId both return the position
     * itself, so callers get indexes, not model objects.
     */
    private class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return collectModel.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; its three views are looked up again on each call and
            // their contents overwritten, so no text from an earlier row stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(CollectActivity.this).inflate(R.layout.brand_detail_lv_item, null);
            }
            ImageView im = (ImageView) convertView.findViewById(R.id.brand_detail_image);
            TextView name = (TextView) convertView.findViewById(R.id.brand_detail_brand);
            TextView prise = (TextView) convertView.findViewById(R.id.brand_detail_price);
            ImageLoader instance = ImageLoader.getInstance();
            String imgUrl = collectModel.getData().get(position).getImgUrl();
            // Display options come from the shared MyApplication instance, so every list image
            // uses the same settings.
            DisplayImageOptions options = ((MyApplication) getApplicationContext()).options;
            instance.displayImage(imgUrl, im, options, null, null);
            // The name line joins getFfName and getCarName with no separator between them.
            name.setText(collectModel.getData().get(position).getFfName() + collectModel.getData().get(position).getCarName());
            // Price shows the low and high guide values joined by a hyphen, e.g. 10.5 and 15.8
            // become "10.5-15.8".
            prise.setText(collectModel.getData().get(position).getLowGuide() + "-" + collectModel.getData().get(position).getHightGuide());
            return convertView;
        }
    }
}
