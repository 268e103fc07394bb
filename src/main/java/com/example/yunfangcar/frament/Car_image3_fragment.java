/*
 * Shows one car's photos, fetched from the server with imgType=2, as a grid; tapping a cell opens
 * a full-screen popup pager over the same list at that index. onCreateView inflates the layout,
 * finds the grid and sends the request. The Volley reply is decoded and parsed into carImageModel,
 * and both the grid adapter and the popup are then built from its data list. The tap handler and
 * the page listener both set the counter button to index+1 over the list size, so the label
 * matches whether the user taps a cell or swipes. The popup and its views exist only after a reply
 * arrives.
 */
package com.example.yunfangcar.frament;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Adapter.car_image_gridview_adapter;
import com.example.yunfangcar.Adapter.my_pager_adapter;
import com.example.yunfangcar.Model.CarImageModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Car_image3_fragment extends Fragment {
    private View root;
    private GridView gridview;
    /**
     * Set only in the reply callback; the grid adapter, the pager adapter and both counter updates
     * read its list, so it must be filled before initpopuwindow runs.
     */
    private CarImageModel carImageModel;
    private View popu_view;
    private PopupWindow popupWindow;
    private ViewPager image_detail;
    private Button button;
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Build the fragment here so the Bundle holding the "id" key reaches getArguments; initdata
     * reads it with getInt, which yields 0 when the key is absent.
     */
    public static Car_image3_fragment newInstance(Bundle args) {
        Car_image3_fragment fragment  = new Car_image3_fragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated again on each call, so every new view sends its own request and
        // gets a new grid.
        root =inflater.inflate(R.layout.car_image1_frangment,null);
        initview();
        initdata();
        return root;
    }

    private void initdata() {
        RequestQueue mQueue = MyApplication.mQueue;
        // The URL joins the base path, the car id and imgType=2; for id 7 it ends in
        // getImgUrlList?carId=7&imgType=2.
        StringRequest stringrequest = new StringRequest(constant.path+"getImgUrlList?carId="+getArguments().getInt("id")+"&imgType=2",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A screen left before the reply has nothing left to fill.
                        if (getActivity() == null) {
                            return;
                        }
                        // The body goes through Common_util.decode before Gson parses it into
                        // CarImageModel.
                        String res = Common_util.decode(response);
                        Gson gson = new Gson();
                        Log.e("`````res````",res+"````````````````````");
                        carImageModel = gson.fromJson(res,CarImageModel.class);
                        gridview.setAdapter(new car_image_gridview_adapter(carImageModel.getData(),getActivity()));

                        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The label is set here as well because onPageSelected runs only
                                // when the page actually changes; for position 0 of 5 images the
                                // text is "1/5".
                                image_detail.setCurrentItem(position);
                                button.setText(position+1+"/"+carImageModel.getData().size());
                                popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
                            }
                        });
                        // Built in the same callback that fills the grid; Volley delivers replies
                        // on the main thread, so the popup, pager and button exist before any tap
                        // on the new grid is handled.
                        initpopuwindow();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the trace is printed; the grid stays empty and the popup is
                // never built.
                error.printStackTrace();
            }
        });
        mQueue.add(stringrequest);
    }

    private void initview() {
        gridview  = root.findViewById(R.id.car_image1_gridview);
    }

    private void initpopuwindow() {
        // A new popup is made for each reply, sized to fill the screen; focusable lets it take key
        // events such as back.
        popupWindow = new PopupWindow();
        // Inflated with no parent, so the layout's root params are dropped and the width and
        // height set below apply.
        popu_view = LayoutInflater.from(Car_image3_fragment.this.getContext()).inflate(R.layout.car_image_detail, null);
        popupWindow.setContentView(popu_view);
        popupWindow.setFocusable(true);
        // Black with alpha 0xb0, so the grid shows dimly behind the pager.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.car_image_detail_anim_style);
        image_detail = popu_view.findViewById(R.id.car_image_detail);
        // Both adapters are built from carImageModel.getData(), so a pager page index lines up
        // with the grid position that was tapped.
        image_detail.setAdapter(new my_pager_adapter(carImageModel.getData(),getActivity()));
        button = popu_view.findViewById(R.id.pager_of_viewpager);
        image_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the counter current; moving to position 2 of 5 shows "3/5".
                button.setText(position+1+"/"+carImageModel.getData().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
