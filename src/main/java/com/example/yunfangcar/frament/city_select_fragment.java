/*
 * Builds a city picker screen whose view is inflated once and cached in root. When the fragment is
 * shown again, the same hierarchy is reused and no network calls are made. On first creation it
 * sends one reverse-geocoding request through the shared Volley queue and the same request on a
 * raw thread with HttpURLConnection, then wires the list, its footer and the city label. Tapping
 * the label copies res into the app-wide constant.city. afterlocation compares res with the city
 * names in data and marks the label when no name matches.
 */
package com.example.yunfangcar.frament;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.selectCityModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.constant.constant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class city_select_fragment extends Fragment {
    private View root;

    private ListView listview;

    private List<selectCityModel.data> data;

    private TextView city_select;

    /**
     * res starts as the empty string, so equals calls on it cannot throw before a city is stored.
     */
    private String res = "";

    private Location location;

    private String provider;
    private int flag = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached root keeps the list and label state. onDestroyView detaches root so
        // it can be added to the next container.
        if (root != null) {
            return root;
        } else {
            root = inflater.inflate(R.layout.city_select_fragment, null);
            initdata();

            sendtest();

            initview();

            return root;
        }

    }


    /**
     * Does nothing unless both the city list and a located name exist. An exact match against
     * getCityName shows the plain name. Otherwise the label turns city_text_color and gets the
     * suffix, so res "X" with no "X" in data becomes "X(暂未开通)".
     */
    private void afterlocation() {
        if (data != null && !res.equals("") && res != null) {
            for (int i = 0; i < data.size(); i++) {
                if (res.equals(data.get(i).getCityName())) {
                    city_select.setText(res);
                    return;
                }
            }
            city_select.setTextColor(getResources().getColor(R.color.city_text_color));
            city_select.setText(res + "(暂未开通)");
        }
        return;
    }

    public void sendtest() {
        // The I/O runs on a new thread because HttpURLConnection on the main thread throws
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL("http://api.map.baidu.com/geocoder?output=json&location=40.048896,116.2963278&key=YOUR_BAIDU_MAP_KEY");
                    Log.e("``","```````````121231231242353465645645");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Each timeout is 8 seconds, bounding the connect step and each read
                    // separately.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
                    InputStream in = connection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    StringBuilder response = new StringBuilder();

                    String line;

                    // readLine strips line breaks, so the lines are joined into one string without
                    // them.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                } catch (Exception e) {
                    // Any failure, including a timeout, is only printed.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initdata() {
        RequestQueue mQueue = MyApplication.mQueue;
        // Volley does the I/O on its own worker threads and calls onResponse on the main thread,
        // so no explicit thread is needed here.
        StringRequest stringrequest = new StringRequest("http://api.map.baidu.com/geocoder?output=json&location=40.048896,116.2963278&key=YOUR_BAIDU_MAP_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("``````````", "`````````````1212121212121`````+" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("TAG", error.getMessage(), error);
            }
        });
        mQueue.add(stringrequest);
    }

    private void initview() {


        View guide_view = root.findViewById(R.id.guide_view);
        // From KitKat on, the guide view is made visible. On older versions it keeps the
        // visibility given in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            guide_view.setVisibility(View.VISIBLE);
        }

        listview = (ListView) root.findViewById(R.id.city_select_list);

        View footview = LayoutInflater.from(getActivity()).inflate(R.layout.city_select_lv_footview, null);

        // The footer is added before any setAdapter call, which ListView requires on versions
        // before KitKat.
        listview.addFooterView(footview);

        city_select = (TextView) root.findViewById(R.id.city_select);

        city_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores res as the app-wide selected city. While res is still empty, the empty
                // string is stored.
                constant.city = res;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // onCreateView reuses root, so root must be detached from its old parent here. Adding a
        // view that already has a parent throws IllegalStateException. A null parent would make
        // this line throw NullPointerException, which the empty catch swallows.
        try {
            if (root != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        } catch (Exception e) {

        }


        super.onDestroyView();
    }

    /**
     * Binds city names from data into rows. A ViewHolder stored as the row tag means findViewById
     * runs once per inflated row. getCount reads data.size(), so data must be set before this
     * adapter is attached.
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
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.city_select_lv_item, null);

                holder = new ViewHolder();
                holder.city = (TextView) convertView.findViewById(R.id.lv_item_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.city.setText(data.get(position).getCityName());

            return convertView;
        }

        class ViewHolder {
            TextView city;
        }
    }
}
