/*
 * Shows the weather for the selected city and a paged carousel of traffic-violation records, with
 * one page per vehicle and a last page for adding a vehicle. Each server call is a Volley POST or
 * GET whose response is passed through Common_util.decode and then parsed with Gson into a model.
 * vp_list holds the record data and illegalList holds the inflated page views, which the adapter
 * binds by index, so illegalList is kept one entry longer than vp_list. EventBus events start an
 * add (Msg), a delete (AddCarModel) or a full reload (doIllegalQuery). The weather reloads through
 * refreshWeather when the shown city differs from constant.city1 on resume or when the fragment is
 * shown again.
 */
package com.example.yunfangcar.frament;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.AddCarModel;
import com.example.yunfangcar.Model.AddNewCarModel;
import com.example.yunfangcar.Model.UsecarModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.View_Dialog;
import com.example.yunfangcar.View.View_ProgressDialog;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CitySelectActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.IllegalInfoActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Login_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SetInfoActivity;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.eventbusModel.Msg;
import com.example.yunfangcar.eventbusModel.doIllegalQuery;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.IconHintView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class usecar_fragment extends Fragment {
    private View root;
    private View guide_view;
    private Listener listener;
    private String selected_city = constant.city1;
    private TextView home_address;
    private RollPagerView illegal_vp;
    private illegalQueryAdapter illegalQueryAdapter;
    /**
     * Carousel pages: record views first, then one add-vehicle view last. After showVp, its size
     * is vp_list.size() + 1.
     */
    private ArrayList<View> illegalList = new ArrayList<>();
    private RequestQueue mQueue;
    private View_ProgressDialog pd;
    private mHandle mhandle;
    private View addCarView;
    private View_Dialog dialog;
    private View_Dialog dialog1;
    /**
     * Set when a record page is tapped. deleteInfo later reads id to name the record on the server
     * and pos to remove the matching vp_list entry.
     */
    private int id,pos;
    /**
     * First element of the latest successful add response, turned into a vp_list entry in DoQuery.
     */
    private AddNewCarModel.data data;
    private TextView temprature, weather_state;
    private ImageView weather_icon;
    /**
     * Last parsed response from initdata or refreshWeather; each response replaces it.
     */
    private UsecarModel usecarModel;
    private View refreshWeather;
    /**
     * One entry per vehicle record. Entry i is bound to page i of illegalList.
     */
    private List<UsecarModel.data.list> vp_list = new ArrayList<>();
    /**
     * Set by the doIllegalQuery event so that onHiddenChanged rebuilds the pages; showVp clears it
     * again.
     */
    private boolean showVp;
    /**
     * Full turn around the view's centre, used as the refresh spinner. Its duration is set each
     * time refreshWeather starts it.
     */
    private RotateAnimation animation;
    /**
     * citySelectOpened is set when the city picker is opened and cleared in refreshWeather.
     */
    private boolean citySelectOpened = false;

    public usecar_fragment() {
        // Built once and reused by every refreshWeather call.
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment keeps its inflated root across view recreation. Inflating, taking the
        // request queue, creating the handler and the first load happen only while root is still
        // null; the EventBus registration that onDestroyView undoes is made on every creation.
        if (root != null) {
            EventBus.getDefault().register(this);
            return root;
        } else {
            root = inflater.inflate(R.layout.usecar_fragment, null);
            mQueue = MyApplication.mQueue;
            mhandle = new mHandle();
            EventBus.getDefault().register(this);
            initview();
            initdata();
            return root;
        }
    }

    private void initdata() {
        // The dialog opened here is dismissed by both the success listener and the error listener.
        showProgress(R.string.show_pro, true);
        String url = constant.path + "checkViolation1";
        StringRequest stringrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Gson gson = new Gson();
                // The raw body is decoded first; Gson only ever sees the decoded text.
                String res = Common_util.decode(response);
                Log.e("weather", res);
                usecarModel = gson.fromJson(res, UsecarModel.class);
                // Only 0 counts as failure here, so any other value is treated as success and the
                // weather fields are read.
                if (usecarModel.getIs() == 0) {
                    Toast.makeText(getActivity(), usecarModel.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    String temp = usecarModel.getData().getwResult().getTemperature();
                    String icon = usecarModel.getData().getwResult().getDayPictureUrl();
                    String state = usecarModel.getData().getwResult().getWeather();
                    temprature.setText(temp);
                    weather_state.setText(state);
                    ImageLoader.getInstance().displayImage(icon, weather_icon, ((MyApplication) getActivity().getApplication()).options, null, null);
                    // Both lists are emptied first; showVp empties illegalList again itself, since
                    // onHiddenChanged can also call it, so a reload never adds duplicate pages.
                    vp_list.clear();
                    illegalList.clear();
                    // When the list is null, vp_list stays empty and showVp builds only the
                    // add-vehicle page.
                    if (usecarModel.getData().getList() != null) {

                        // vp_list now refers to the list from the response, and later adds and
                        // removes act on that list.
                        vp_list = usecarModel.getData().getList();
                    }
                    showVp();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // city is always sent. mobile is added only when a user model exists and its
                // account is not the empty string.
                map.put("city", constant.city1);
                if (((MyApplication) getActivity().getApplication()).getUserModel() != null && !"".equals(((MyApplication) getActivity().getApplication()).getUserModel().getAccount())) {
                    String mobile = ((MyApplication) getActivity().getApplication()).getUserModel().getAccount();
                    map.put("mobile", mobile);
                }
                return map;
            }
        };
        // Each attempt gets a 10000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(stringrequest);
    }

    private void initview() {
        View status_bar = root.findViewById(R.id.guide_view);
        // The guide view is shown only on API 21 and above; on older devices it keeps the
        // visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            status_bar.setVisibility(View.VISIBLE);
        }
        LinearLayout citySelect = (LinearLayout) root.findViewById(R.id.usecar_select_city);
        illegal_vp = (RollPagerView) root.findViewById(R.id.usecar_illegal_query);
        home_address = (TextView) root.findViewById(R.id.usecar_address);
        temprature = (TextView) root.findViewById(R.id.wearth_temperature);
        weather_icon = (ImageView) root.findViewById(R.id.wearth_icon);
        weather_state = (TextView) root.findViewById(R.id.wearth_state);
        refreshWeather = root.findViewById(R.id.refresh_weather);
        ImageView wait = (ImageView)root.findViewById(R.id.wait);
        wait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon only opens an info dialog and starts no navigation.
                showDialog1("即将开放");
            }
        });
        // One listener serves both clickable views and tells them apart by view id.
        listener = new Listener();
        citySelect.setOnClickListener(listener);
        refreshWeather.setOnClickListener(listener);
    }
    private void showDialog(String text){
        if(dialog==null){
            dialog = new View_Dialog(getActivity());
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
    /**
     * The dialog is created lazily once and then reused. Its text and button listener are set
     * again on every call.
     */
    private void showDialog1(String text){
        if(dialog1==null){
            dialog1 = new View_Dialog(getActivity());
        }
        dialog1.setContentText(text);
        dialog1.setRightBtnListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }
    /**
     * Pages come straight from illegalList. For vp_list of size 2, illegalList has 3 views:
     * positions 0 and 1 are bound to vp_list entries 0 and 1, and position 2 is the add page.
     */
    private class illegalQueryAdapter extends StaticPagerAdapter {
        @Override
        public View getView(ViewGroup container, final int position) {
            // Every position except the last is a record page and indexes vp_list, so vp_list must
            // hold at least illegalList.size() - 1 entries.
            if (position != illegalList.size() - 1) {
                View view = illegalList.get(position);
                TextView unhandle = (TextView)view.findViewById(R.id.points_unhandle);
                TextView licence_num = (TextView)view.findViewById(R.id.licence_num);
                TextView point = (TextView)view.findViewById(R.id.points_dudection);
                TextView fined = (TextView)view.findViewById(R.id.fined);
                unhandle.setText("["+vp_list.get(position).getSumHandled()+"]"+"未处理");
                licence_num.setText(vp_list.get(position).getHphm());
                point.setText("共扣"+vp_list.get(position).getSumFen()+"分");
                fined.setText("罚款"+vp_list.get(position).getSumMoney()+"元");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user counts as logged in when the user model is non-null and its
                        // account is not the empty string; otherwise the login screen opens.
                        if (((MyApplication) getActivity().getApplication()).getUserModel() != null && !"".equals(((MyApplication) getActivity().getApplication()).getUserModel().getAccount())) {
                            // Remembered so that a later AddCarModel event deletes this exact
                            // record.
                            pos = position;
                            id = vp_list.get(position).getId();
                            Intent intent = new Intent();
                            // The record's detail list goes to the detail screen under the "list"
                            // extra.
                            intent.putExtra("list",vp_list.get(position).getLists());
                            intent.setClass(getActivity(), IllegalInfoActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim, R.anim.no_anim);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), Login_activity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim, R.anim.no_anim);
                        }
                    }
                });
            } else {
                View view = illegalList.get(position);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add page uses the same login check but opens the vehicle-entry
                        // screen.
                        if (((MyApplication) getActivity().getApplication()).getUserModel() != null && !"".equals(((MyApplication) getActivity().getApplication()).getUserModel().getAccount())) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), SetInfoActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim, R.anim.no_anim);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), Login_activity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim, R.anim.no_anim);
                        }
                    }
                });

            }
            // Returns the same cached view instance each time, with its texts and listener set
            // again.
            return illegalList.get(position);
        }

        @Override
        public int getCount() {
            return illegalList.size();
        }
    }

    /**
     * Turns a what == 1 message into a toast of msg.obj. It is created in onCreateView on the main
     * thread, so its no-arg constructor binds it to that thread's looper.
     */
    private class mHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the vehicle fields from the event to the add endpoint. On success it appends the new
     * record to vp_list and puts a fresh record view at the front of illegalList. Record views all
     * come from the same layout and are bound by index, so only the count matters and the add page
     * stays last. Example: vp_list [A] and pages [r, add] become vp_list [A, B] and pages [r', r,
     * add].
     */
    private void DoQuery(final Msg msg) {
        showProgress(R.string.show_pro, true);
        String url = constant.path + "addCheckViolation";
        StringRequest stringrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Gson gson = new Gson();
                String res = Common_util.decode(response);
                AddNewCarModel addNewCarModel = gson.fromJson(res, AddNewCarModel.class);
                Log.e("````adddd```",res);
                // is == 1 is the only success value here, which is stricter than the check in
                // initdata.
                if (addNewCarModel.getIs() == 1) {
                    data = addNewCarModel.getData().get(0);
                    vp_list.add(new UsecarModel.data().getObject(data.getCityName(),data.getEngineNumber(),data.getFrameNumber(),data.getHphm(),
                            data.getSumFen(),data.getSumHandled(),data.getSumMoney(),data.getId(),data.getLists()));
                    illegalList.add(0, LayoutInflater.from(getActivity()).inflate(R.layout.illegal_record_item, null));
                    // A new adapter is set rather than only notified, so the carousel picks up the
                    // changed page count.
                    illegalQueryAdapter = new illegalQueryAdapter();
                    illegal_vp.setAdapter(illegalQueryAdapter);
                    illegalQueryAdapter.notifyDataSetChanged();
                    if (illegalList.size() >=1) {
                        illegal_vp.setHintView(new IconHintView(getActivity(), R.drawable.dot_sec, R.drawable.dot_def, Common_util.dip2px(getActivity(), 15)));
                    } else {
                        illegal_vp.setHintView(null);
                    }
                } else {
                    // The failure message is shown through mhandle as a what == 1 toast.
                    pd.dismiss();
                    Message message = new Message();
                    message.what = 1;
                    message.obj = addNewCarModel.getMsg();
                    mhandle.sendMessage(message);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pd.dismiss();
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                if (((MyApplication) getActivity().getApplication()).getUserModel() != null && !"".equals(((MyApplication) getActivity().getApplication()).getUserModel().getAccount())) {
                    String mobile = ((MyApplication) getActivity().getApplication()).getUserModel().getAccount();
                    map.put("mobile", mobile);
                }
                // Keys are sent as the server expects them, including hphm taken from getPhpm.
                map.put("province", msg.getProvince());
                map.put("city", msg.getCity());
                map.put("hphm", msg.getPhpm());
                map.put("engineno", msg.getEngine_num());
                map.put("classno", msg.getVehicle_num());
                Log.e("province`````city```",msg.getProvince()+msg.getCity());
                return map;
            }
        };
        // No retry policy is set, so this request uses Volley's default one.
        mQueue.add(stringrequest);
    }

    //删除当前选中的违章查询记录
    private void deleteInfo() {
        // Uses the two-argument constructor, so it is a GET with mobile and id in the query
        // string. It calls getAccount on the user model directly, so a user model must exist, and
        // id must come from an earlier tap on a record page.
        StringRequest stringrequest = new StringRequest(constant.path + "delViolation?mobile=" + ((MyApplication) getActivity().getApplication()).getUserModel().getAccount() + "&id=" + id
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res = Common_util.decode(response);
                Gson gson = new Gson();
                AddCarModel addCarModel = gson.fromJson(res, AddCarModel.class);
                if (addCarModel.getIs() == 1) {
                    // Removes the first record view and the vp_list entry at pos. Record views are
                    // interchangeable, so the counts stay aligned. Example: vp_list [A, B] with
                    // pos 1 becomes [A], and pages [r, r, add] become [r, add].
                    illegalList.remove(0);
                    vp_list.remove(pos);
                    illegalQueryAdapter = new illegalQueryAdapter();
                    illegal_vp.setAdapter(illegalQueryAdapter);
                    illegalQueryAdapter.notifyDataSetChanged();
                    // With only the add page left, the size is 1 and the dot indicator is removed.
                    if (illegalList.size() > 1) {
                        illegal_vp.setHintView(new IconHintView(getActivity(), R.drawable.dot_sec, R.drawable.dot_def, Common_util.dip2px(getActivity(), 15)));
                    } else {
                        illegal_vp.setHintView(null);
                    }
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = addCarModel.getMsg();
                    mhandle.sendMessage(message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the carousel is left unchanged.
                error.printStackTrace();
            }
        });
        mQueue.add(stringrequest);
    }

    @Override
    public void onDestroyView() {
        // Matches the registration that onCreateView makes on every view creation.
        EventBus.getDefault().unregister(this);
        try {
            // Detaches the cached root from its old parent so it can be returned again from the
            // next onCreateView. Any exception, such as a null parent, is swallowed.
            if (root != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    private class Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.usecar_select_city:
                    // Set before the picker opens, so onResume can tell that the city may have
                    // changed.
                    citySelectOpened = true;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CitySelectActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim, R.anim.no_anim);
                    break;
                case R.id.refresh_weather:
                    Log.e("````","refressh");
                    refreshWeather();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(Msg msg) {
        DoQuery(msg);
    }

    @Subscribe
    public void onEventMainThread(AddCarModel add) {
        deleteInfo();
    }

    @Subscribe
    public void onEventMainThread(doIllegalQuery doIllegalQuery){
        // Set before the reload. If the fragment is shown again before the response arrives,
        // onHiddenChanged rebuilds the pages from the current vp_list.
        showVp = true;
        initdata();
    }

    private void showVp() {
        // Cleared first so that onHiddenChanged does not rebuild again after this call.
        showVp = false;
        // Emptied first: each call builds the pages anew, one per vp_list entry plus the add page.
        illegalList.clear();
        int size = vp_list.size();
        for (int i = 0; i < size; i++) {
            illegalList.add(LayoutInflater.from(getActivity()).inflate(R.layout.illegal_record_item, null));
        }
        illegalList.add(LayoutInflater.from(getActivity()).inflate(R.layout.usecar_add_car_item, null));
        illegalQueryAdapter = new illegalQueryAdapter();
        illegal_vp.setAdapter(illegalQueryAdapter);
        // For example, vp_list of size 2 gives 3 pages with dots, while an empty vp_list gives a
        // single add page and no dots.
        if (illegalList.size() > 1) {
            illegal_vp.setHintView(new IconHintView(getActivity(), R.drawable.dot_sec, R.drawable.dot_def, Common_util.dip2px(getActivity(), 15)));
        } else {
            illegal_vp.setHintView(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The displayed text is compared with constant.city1 before setText. Reversing the order
        // would make the two always match, and the weather would never reload.
        if (!hidden) {
            if (!constant.city1.equals(home_address.getText())) {
                refreshWeather();
            }
            home_address.setText(constant.city1);
            if (showVp) {
                showVp();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // citySelectOpened is true only after the city picker was opened from this fragment, so
        // the weather reloads on resume only when coming back from it with a different city.
        if(citySelectOpened){
            // Same order as in onHiddenChanged: compare the shown city first, then update the
            // text.
            if (!constant.city1.equals(home_address.getText())) {
                refreshWeather();
            }
        }
        home_address.setText(constant.city1);
    }

    private void refreshWeather() {
        animation.setDuration(1000);
        refreshWeather.startAnimation(animation);
        // Cleared here so that a later resume reloads only after the picker has been opened again.
        citySelectOpened = false;
        String url = constant.path + "getInterfaceJson";
        StringRequest stringrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                String res = Common_util.decode(response);
                Log.e("refresh weather", res);
                usecarModel = gson.fromJson(res, UsecarModel.class);
                // Unlike initdata, this updates only the weather views and leaves the carousel
                // untouched.
                if (usecarModel.getIs() == 1) {
                    String temp = usecarModel.getData().getwResult().getTemperature();
                    String icon = usecarModel.getData().getwResult().getDayPictureUrl();
                    String state = usecarModel.getData().getwResult().getWeather();
                    temprature.setText(temp);
                    weather_state.setText(state);
                    ImageLoader.getInstance().displayImage(icon, weather_icon, ((MyApplication) getActivity().getApplication()).options, null, null);

                } else {
                    Toast.makeText(getActivity(), usecarModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Stops the spinner on the response path. The error listener only logs the error.
                animation.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Only the city is sent; no user account is included.
                map.put("city", constant.city1);
                return map;
            }
        };
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(stringrequest);
    }

    public void showProgress(int resID, boolean canBack) {
        // Any earlier dialog is cancelled first, so at most one progress dialog exists and pd
        // always refers to the newest one.
        if (pd != null) {
            pd.cancel();
        }
        pd = new View_ProgressDialog(getActivity(), getResources().getString(resID));
        pd.show();
    }
}
