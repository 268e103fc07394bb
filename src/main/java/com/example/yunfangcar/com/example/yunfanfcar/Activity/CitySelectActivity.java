/*
 * Lets the user pick a city, either from a list loaded from the "city" endpoint or from a text
 * view holding the city found by location lookup. Any choice is written to constant.city1 and to
 * the "city" preference, and then the screen closes. On API 23 and above, location is looked up
 * only after fine-location permission is granted under request code 23; below that it is looked up
 * at once. The location callback stores the city in res and signals the handle, which shows it and
 * enables the text view. onCreate starts the network and location work before initview binds the
 * views, and the results only touch those views later through the Volley listener and the handler.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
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
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.selectCityModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.imp.locationListener;
import com.example.yunfangcar.util.Common_util;
import com.example.yunfangcar.util.PrefUtil;
import com.google.gson.Gson;

import java.util.List;

public class CitySelectActivity extends BaseActivity {
    private ListView listview;
    /**
     * Stays null until the city response arrives, and the adapter is attached only after that, so
     * the adapter never sees it unset.
     */
    private List<selectCityModel.data> data;
    private TextView city_select;
    /**
     * Holds the located city name; tapping the top text view stores whatever it holds at that
     * moment.
     */
    private String res="";
    private String provider;
    private boolean value;
    private Location location;
    private int flag=0;
    private handle handle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_select_fragment);
        handle = new handle();
        initdata();
        initlocation();
        initview();
    }
    private void initview() {
        View  back= findViewById(R.id.back);
        listview=(ListView)findViewById(R.id.city_select_list);
        // The footer goes after the last city, so list positions 0 to data.size()-1 map directly
        // to cities.
        View footview= LayoutInflater.from(this).inflate(R.layout.city_select_lv_footview,null);
        listview.addFooterView(footview);
        city_select=(TextView)findViewById(R.id.city_select);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 close();
            }
        });
        city_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.city1=res;
                PrefUtil.put(CitySelectActivity.this,"city",res);
                close();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view sits past the last city
                if (position<data.size()) {
                    // The tapped name becomes the global selection and is also persisted so it can
                    // be read back later.
                    constant.city1 = data.get(position).getCityName();
                    PrefUtil.put(CitySelectActivity.this,"city",data.get(position).getCityName());
                    close();
                }
            }
        });
    }

    private void initdata() {
        RequestQueue mQueue = MyApplication.mQueue;
        // Volley delivers this listener on the main thread, so the adapter can be set straight
        // from it.
        StringRequest stringrequest = new StringRequest(constant.path + "city", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res = Common_util.decode(response);
                Gson gson=new Gson();
                selectCityModel selectModel =gson.fromJson(res,selectCityModel.class);
                // The list is replaced wholesale and a new adapter is attached, so each response
                // fully redraws the list.
                data=selectModel.getData();
                Log.e("`````data.size```",res);
                listview.setAdapter(new adapter());
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("TAG", error.getMessage(), error);
            }
        });
        mQueue.add(stringrequest);
    }

    private void afterlocation() {
        city_select.setText(res);
    }

    /**
     * Reads the data field directly, so its counts and rows always reflect the latest response.
     */
    private class adapter extends BaseAdapter {
        private ViewHolder holder;
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null)
            {
                convertView=LayoutInflater.from(CitySelectActivity.this).inflate(R.layout.city_select_lv_item,null);
                holder=new ViewHolder();
                holder.city=(TextView)convertView.findViewById(R.id.lv_item_text);
                holder.im=(ImageView)convertView.findViewById(R.id.city_select_im);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the checkmark is hidden first; without this a reused row could
            // keep a mark from another city.
            holder.im.setVisibility(View.GONE);
            holder.city.setText(data.get(position).getCityName());
            // Only the row whose name equals the current constant.city1 shows the checkmark.
            if(constant.city1.equals(data.get(position).getCityName()))
                {holder.im.setVisibility(View.VISIBLE);}
            return convertView;
        }
        class ViewHolder{
            TextView city;
            ImageView im;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Every exit path (back button, back key, any pick) uses this so the closing animation is
     * always the same.
     */
    private void close() {
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.close);
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null).create().show();
    }

    private void initlocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The 23 here must match the requestCode check in onRequestPermissionsResult, which is
            // where the lookup then starts.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 23);
        }else{
            Common_util.getlocation(this, new locationListener() {
                @Override
                public void onsuccess(String response) {
                    res=response;
                    // The callback only stores the name and signals; the handle does the view
                    // update on its own thread.
                    handle.sendEmptyMessage(0);
                }
                @Override
                public void onfail() {
                    // On failure no city is filled in and the user can still pick one from the
                    // list.
                    Toast.makeText(CitySelectActivity.this,"定位失败，你手动选择城市！",Toast.LENGTH_SHORT).show();
                }
            },true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 23) {
            // Lookup runs only when the first result is a grant; an empty result array, which can
            // come from a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Common_util.getlocation(this, new locationListener() {
                    @Override
                    public void onsuccess(String response) {
                        res=response;
                        handle.sendEmptyMessage(0);
                    }
                    @Override
                    public void onfail() {
                        Toast.makeText(CitySelectActivity.this,"定位失败，你手动选择城市！",Toast.LENGTH_SHORT).show();
                    }
                },true);
            }else{
                // Without permission the top text view is never filled and the list is the only
                // way to choose.
                Toast.makeText(this,"没有定位权限！",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ignores the message code: any message shows res and enables the text view so the located
     * city can be chosen.
     */
    private class handle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            city_select.setText(res);
            city_select.setEnabled(true);
        }
    }
}
