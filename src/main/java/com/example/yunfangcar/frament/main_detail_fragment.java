/*
 * Shows one car style's detail page inside CarDetailActivity. On the first view creation it POSTs
 * a carDetail request and fills the price, stock, area and extra-condition views from the first
 * entry of the reply. It also copies that style's id, names, prices and order money into public
 * fields of the activity. After that reply succeeds it builds a full-screen popup for changing
 * style, which loads years and style groups with a second request and flattens the groups into one
 * list for SelectCarStyleAdapter. Year buttons reload the styles for that year, and callback
 * applies the style at a flat position to the views and the activity.
 */
package com.example.yunfangcar.frament;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Adapter.DetailGridViewAdapter;
import com.example.yunfangcar.Adapter.SelectCarStyleAdapter;
import com.example.yunfangcar.Model.CarMainDetailModel;
import com.example.yunfangcar.Model.DetailSelectCarModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.My_dialog;
import com.example.yunfangcar.View.View_ProgressDialog;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Car_image_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reuses one inflated root for its whole life, so the car data is requested once per fragment
 * instance rather than on every view recreation.
 */
public class main_detail_fragment extends Fragment {

    /**
     * Cached view; onCreateView hands it back unchanged and onDestroyView detaches it from its old
     * parent so it can be attached again.
     */
    private View root;
    private ImageView carImage;
    private TextView buyCount;
    private TextView merchantCount;
    private TextView service;
    private TextView order_money;
    private TextView respertory;
    private TextView CarName;
    private TextView GuidePrice;
    private TextView SparePrice;
    private TextView SaleArea;
    private TextView change_car;
    private TextView main_addition_text;
    private LinearLayout addition;
    private View main_addition_view;
    private LinearLayout main_explain;
    private TextView main_explain_text;
    private CarDetailActivity mactivity;
    private LinearLayout promise_detail;
    private ImageView close_promise_detail;
    private Listener listener;
    private handler handler;
    private ListView lv;
    private ListView Style_lv;
    private PopupWindow select_car;
    private My_dialog prize_dialog;
    private NumberFormat nf = NumberFormat.getInstance();
    private SelectCarStyleAdapter adapter;
    /**
     * Years from the getStyleList reply; the three year buttons read indexes 0 to 2 of this list,
     * so it must be set before any of them is clicked.
     */
    private List<DetailSelectCarModel.data.year> year;
    /**
     * Style groups left after dolist drops every group with an empty detail list.
     */
    private List<DetailSelectCarModel.data.datail> list = new ArrayList<>();
    /**
     * Styles of all groups in list, concatenated in group order; the position given to callback is
     * an index into this list.
     */
    private List<DetailSelectCarModel.data.datail.detailList> Adapterlist = new ArrayList<>();
    /**
     * Year label put in front of the name by callback; set to the first year on load and to the
     * tapped year by each year button.
     */
    private String years;
    /**
     * Brand name followed directly by car name, built in setData and reused whenever callback
     * rebuilds the title.
     */
    private String name;
    private My_dialog my_dialog;
    private GridView gridView;
    private My_dialog SelectCar_dialog;
    private View_ProgressDialog pd;
    /**
     * Style id of the first carDetail entry; it is copied to the activity and handed to
     * SelectCarStyleAdapter in dolist.
     */
    public int styleId;

    /**
     * Car id read from the activity in initdata; sent as carId in all three requests and passed on
     * to the image page.
     */
    private int ids;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view returns the cached root at once, so neither the dialogs nor the
        // requests are set up a second time.
        if (root != null) {
            return root;
        } else {
            // Inflated without a parent; the container attaches it, and onDestroyView removes it
            // again before it is returned next time.
            root = inflater.inflate(R.layout.fragment_main_detail_fragment, null);
            handler = new handler();
            mactivity = (CarDetailActivity) getActivity();
            // Listener has to exist before InitMyDialog registers it on the close icon, and
            // initview must find the views before setListener and the reply handlers use them.
            listener = new Listener();
            InitMyDialog();
            initview();
            initdata();
            setListener();
            return root;
        }
    }

    private void initdata() {
        // This dialog is dismissed by the success and the error listener.
        showProgress(R.string.show_pro, true);
        // The activity must already hold the car id when this view is created, as it is read here
        // and not in a later step.
        ids = ((CarDetailActivity) getActivity()).id;
        // POST request whose form fields come from getParams below.
        final String url = constant.path + "carDetail";
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {


                    @Override
                    public void onResponse(String s) {

                        // The body goes through Common_util.decode first, and both the log and the
                        // Gson parse use the decoded text.
                        final String res = Common_util.decode(s);
                        pd.dismiss();
                        Log.e("````main``", res + "````");
                        Gson gson = new Gson();
                        final CarMainDetailModel carMainDetailModel = gson.fromJson(res, CarMainDetailModel.class);
                        // Only is == 1 counts as success; any other value shows a toast and closes
                        // the activity with the close animation.
                        if (carMainDetailModel.getIs() == 1) {
                            // The first car detail entry is treated as the current style, and its
                            // id goes to both this fragment and the activity.
                            styleId = carMainDetailModel.getData().getCarDetailModel().get(0).getStyleDetailId();
                            mactivity.styleId = styleId;
                            // A status of 1 on that entry makes the activity run buyCarBg.
                            if (carMainDetailModel.getData().getCarDetailModel().get(0).getStatus() == 1) {
                                mactivity.buyCarBg();
                            }
                            // The style popup is built only after a successful reply, so tapping
                            // change_car before then does nothing because select_car is still
                            // null.
                            initSelectCarDialog();
                            setData(carMainDetailModel.getData());
                        } else {
                            Toast.makeText(getActivity(), "该车款已下架", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.no_anim, R.anim.close);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network error the progress dialog is dismissed and a toast is
                        // shown, and the page keeps its empty views.
                        pd.dismiss();
                        Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The id goes in as text through string concatenation, so id 42 is sent as "42".
                map.put("carId", ids + "");
                map.put("city", constant.city1);
                // mobile is added only when a user model exists and its account is not empty;
                // otherwise the request carries just carId and city.
                if (((MyApplication) getActivity().getApplication()).getUserModel() != null
                        && !"".equals(((MyApplication) getActivity().getApplication()).getUserModel().getAccount())) {
                    map.put("mobile", ((MyApplication) getActivity().getApplication()).getUserModel().getAccount());
                }
                return map;
            }
        };
        MyApplication application = ((MyApplication) getActivity().getApplication());
        // Queued on the application-wide Volley queue, which delivers replies on the main thread,
        // so the listeners above update views directly.
        application.mQueue.add(stringRequest);

    }


    private void initview() {
        //承诺
        promise_detail = (LinearLayout) root.findViewById(R.id.promise_detail);
        carImage = (ImageView) root.findViewById(R.id.main_detail_image);
        buyCount = (TextView) root.findViewById(R.id.detail_buycount);
        merchantCount = (TextView) root.findViewById(R.id.detail_merchantCount);
        service = (TextView) root.findViewById(R.id.main_detail_service);
        order_money = (TextView) root.findViewById(R.id.order_money);
        respertory = (TextView) root.findViewById(R.id.detail_repertory);
        CarName = (TextView) root.findViewById(R.id.detail_carName);
        GuidePrice = (TextView) root.findViewById(R.id.detail_guidePrice);
        // Draws the guide price struck through, since it sits next to the lower price.
        GuidePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        SparePrice = (TextView) root.findViewById(R.id.detail_spareMoney);
        SaleArea = (TextView) root.findViewById(R.id.sale_Area);
        change_car = (TextView) root.findViewById(R.id.change_car);
        gridView = (GridView) root.findViewById(R.id.detail_gridview);//猜你喜欢
        AllAddtion = (LinearLayout) root.findViewById(R.id.hold_addition);
        addition = (LinearLayout) root.findViewById(R.id.main_addition);
        main_addition_view = root.findViewById(R.id.main_addition_view);
        main_explain = (LinearLayout) root.findViewById(R.id.main_explain);


        main_addition_text = (TextView) root.findViewById(R.id.main_addition_text);
        main_explain_text = (TextView) root.findViewById(R.id.main_explain_text);
        gridView.setFocusable(false);//猜你喜欢不可获取焦点

    }

    /**
     * Outer container of both the extra-condition and explanation blocks; setAddData hides it
     * whole when both texts are null.
     */
    private LinearLayout AllAddtion;

    /**
     * Fills the page from the first car detail entry and the guess-you-like list, and hands title,
     * image url, names, prices and order money to the activity for its own use.
     */
    private void setData(final CarMainDetailModel.data data) {
        final CarMainDetailModel.data.carDetailModel carDetailModel1 = data.getCarDetailModel().get(0);
        mactivity.Title.setText(carDetailModel1.getFfName() + carDetailModel1.getCarName());
        mactivity.Imgurl = carDetailModel1.getCarDetailsImgurl();
        mactivity.orderMoney = carDetailModel1.getOrderMoney();
        ImageLoader.getInstance().displayImage(carDetailModel1.getCarDetailsImgurl(), carImage, ((MyApplication) getActivity().getApplicationContext()).options, null, null);
        buyCount.setText(data.getBuyCount() + "人正在买");

        merchantCount.setText(data.getMerchantCount() + "认证4s商店");
        name = carDetailModel1.getFfName() + carDetailModel1.getCarName();
        mactivity.name = carDetailModel1.getCarName();
        mactivity.brandName = carDetailModel1.getFfName();
        // Year, then the word for model year, then name and style detail. For example, year 2016,
        // name AB and detail 1.5T give "2016款 AB 1.5T" in the activity, while the on-screen name
        // uses two spaces on each side of the name.
        mactivity.carname = carDetailModel1.getStyleYear() + "款 " + name + " " + carDetailModel1.getStyleDetail();
        CarName.setText(carDetailModel1.getStyleYear() + "款  " + name + "" + "  " + carDetailModel1.getStyleDetail());
        // Both prices are kept in the activity as strings made by concatenating with an empty
        // string.
        mactivity.carprise = carDetailModel1.getGuidePrice() + "";
        mactivity.sparePrice = carDetailModel1.getAparePrice() + "";
        GuidePrice.setText("指导价：" + carDetailModel1.getGuidePrice() + "万");
        SparePrice.setText("云返价：" + carDetailModel1.getAparePrice() + "万元");
        respertory.setText(carDetailModel1.getRepertory());
        SaleArea.setText(carDetailModel1.getSalesArea());
        order_money.setText("￥" + carDetailModel1.getOrderMoney());


        //猜你喜欢
        gridView.setAdapter(new DetailGridViewAdapter(getActivity(), data.getGuessLoveList()));
        // Each tapped grid item opens a new CarDetailActivity for that item's id, read from the
        // same list the adapter was given.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("carId", data.getGuessLoveList().get(i).getId());
                intent.setClass(getActivity(), CarDetailActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim, R.anim.no_anim);

            }
        });
        // A data status of 1 makes the activity show the car as collected.
        if (data.getStatus() == 1) {
            ((CarDetailActivity) getActivity()).collect(true);
        }
        setAddData(carDetailModel1.getAdditionCondition(), carDetailModel1.getSupplementExplain());
    }

    /**
     * Every block is made visible first, so a block hidden for one style does not stay hidden
     * after switching to a style that has that text. Only null counts as missing, so an empty
     * string still shows its block.
     */
    private void setAddData(String AdditionCondition, String SupplementExplain) {
        AllAddtion.setVisibility(View.VISIBLE);
        addition.setVisibility(View.VISIBLE);
        main_addition_view.setVisibility(View.VISIBLE);
        main_explain.setVisibility(View.VISIBLE);
        main_addition_text.setVisibility(View.VISIBLE);
        main_explain_text.setVisibility(View.VISIBLE);

        if (AdditionCondition != null && SupplementExplain != null) {
            main_addition_text.setText(AdditionCondition);
            main_explain_text.setText(SupplementExplain);
        } else if (AdditionCondition != null && SupplementExplain == null) {
            main_explain.setVisibility(View.GONE);
            main_addition_view.setVisibility(View.GONE);
            main_addition_text.setText(AdditionCondition);
        } else if (AdditionCondition == null && SupplementExplain == null) {
            AllAddtion.setVisibility(View.GONE);
        } else {
            addition.setVisibility(View.GONE);
            main_addition_view.setVisibility(View.GONE);
            main_explain_text.setText(SupplementExplain);
        }


    }

    /**
     * Registers the shared listener on the promise, service, change-car and image views; the close
     * icon and the popup buttons are registered where they are created.
     */
    private void setListener() {

        promise_detail.setOnClickListener(listener);
        service.setOnClickListener(listener);
        change_car.setOnClickListener(listener);
        carImage.setOnClickListener(listener);
    }

    private void InitPrizeDialog() {
        prize_dialog = new My_dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.detail_prize_dialog, null);
        lv = (ListView) view.findViewById(R.id.detail_prize_dialog_lv);
        prize_dialog.setContentView(view);
    }

    /**
     * The promise dialog is built once at creation and only shown or dismissed afterwards, with
     * its close icon routed to the shared listener.
     */
    private void InitMyDialog() {
        my_dialog = new My_dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.promise_detail_popu, null);
        close_promise_detail = (ImageView) view.findViewById(R.id.close_primise_detail);
        close_promise_detail.setOnClickListener(listener);
        my_dialog.setContentView(view);
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached root so the next onCreateView can give it to a new container; if the
        // root has no parent, the cast call throws and the exception is ignored.
        try {
            if (root != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        } catch (Exception e) {

        }
        super.onDestroyView();
    }

    /**
     * One click handler shared by page views, the promise dialog and the style popup, dispatching
     * on view id.
     */
    private class Listener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_detail_image://详情图
                    Intent intent = new Intent();
                    // The image page receives the car id under the key "id", not "carId".
                    intent.putExtra("id", ids);
                    intent.setClass(getActivity(), Car_image_activity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim, R.anim.no_anim);
                    break;
                case R.id.change_car:
                    if (select_car != null) {
                        select_car.showAtLocation(root, Gravity.CENTER, 0, 0);
                    }
                    break;

                case R.id.promise_detail://承诺点击
                    my_dialog.show();
                    break;
                case R.id.main_detail_service://客服
                    Common_util.call(getActivity());
                    break;
                case R.id.close_primise_detail://点击取消
                    my_dialog.dismiss();
                    break;
                case R.id.cancel_select_car_popu:
                    select_car.dismiss();
                    break;
                case R.id.select_car_popu_btn1:
                    // years is set before the request so that callback, run later, puts the tapped
                    // year into the rebuilt name.
                    years = year.get(0).getStyleYear();
                    refreshStyle(year.get(0).getStyleYear());
                    break;
                case R.id.select_car_popu_btn2:
                    years = year.get(1).getStyleYear();
                    refreshStyle(year.get(1).getStyleYear());
                    break;
                case R.id.select_car_popu_btn3:
                    // with only two years this button shows the second one
                    if (year.size() > 2) {
                        years = year.get(2).getStyleYear();
                        refreshStyle(year.get(2).getStyleYear());
                    } else {
                        years = year.get(1).getStyleYear();
                        refreshStyle(year.get(1).getStyleYear());
                    }
                    break;
            }
        }
    }

    /**
     * Reads the style at this index of the flattened list, writes its id, price, name and order
     * money into the activity, and updates the visible texts and extra-condition blocks. It then
     * closes the popup, so it assumes initSelectCarDialog has already run.
     */
    public void callback(int position) {
        mactivity.styleId = Adapterlist.get(position).getStyleDetailId();
        mactivity.sparePrice = Adapterlist.get(position).getAparePrice();
        // Name is built from the currently chosen year and the stored brand-plus-car name, in the
        // same format as in setData.
        mactivity.carname = years + "款 " + name + " " + Adapterlist.get(position).getStyleDetail();
        mactivity.orderMoney = Adapterlist.get(position).getOrderMoney();
        CarName.setText(years + "款  " + name + "" + "   " + Adapterlist.get(position).getStyleDetail());
        GuidePrice.setText("指导价：" + Adapterlist.get(position).getGuidePrice() + "万");
        SparePrice.setText("云返价：" + Adapterlist.get(position).getAparePrice() + "万");
        respertory.setText(Adapterlist.get(position).getRepertory());
        order_money.setText("￥：" + Adapterlist.get(position).getOrderMoney());
        SaleArea.setText(Adapterlist.get(position).getSalesArea());
        setAddData(Adapterlist.get(position).getAdditionCondition(), Adapterlist.get(position).getSupplementExplain());
        select_car.dismiss();
    }

    /**
     * Any dialog still open is cancelled before a new one is created with the text of the given
     * string resource and shown.
     */
    public void showProgress(int resID, boolean canBack) {
        if (pd != null) {
            pd.cancel();
        }
        pd = new View_ProgressDialog(getActivity(), getResources().getString(resID));
        pd.show();

    }

    /**
     * Builds the style-change popup: full screen, focusable and outside-touchable with a
     * background drawable, so outside taps and back close it, then starts loading its content.
     */
    private void initSelectCarDialog() {
        final View select_car_view = LayoutInflater.from(getActivity()).inflate(R.layout.select_car_nane_dialog, null);
        View cancel_popu = select_car_view.findViewById(R.id.cancel_select_car_popu);
        Style_lv = (ListView) select_car_view.findViewById(R.id.select_carStrle_lv);
        cancel_popu.setOnClickListener(listener);
        select_car = new PopupWindow();
        select_car.setContentView(select_car_view);
        select_car.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        select_car.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        select_car.setOutsideTouchable(true);
        select_car.setFocusable(true);
        select_car.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        select_car.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup view is passed on so the reply can set up the year buttons inside it.
        initcardata(select_car_view);
    }

    private void initcardata(final View view) {
        // GET request with the car id in the query string, sent on the application's queue.
        final RequestQueue mQueue = MyApplication.mQueue;
        StringRequest stringrequest = new StringRequest(constant.path + "getStyleList?carId=" + ids,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        final String resp = Common_util.decode(s);
                        Log.e("```````````", resp + "``````````````");
                        Gson gson = new Gson();
                        DetailSelectCarModel detailselectcarmodel = gson.fromJson(resp, DetailSelectCarModel.class);
                        // An is of 0 sends the server message to the handler, which shows it as a
                        // toast.
                        if (detailselectcarmodel.getIs() == 0) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = detailselectcarmodel.getMsg();
                            handler.sendMessage(msg);
                        } else {
                            try {
                                // The year count picks the layout. With one year, only a checked
                                // single button is shown and no listener is set. With two, the
                                // middle button is hidden and the first and third buttons get the
                                // two years. With three or more, the first three years are shown
                                // and any later years get no button.
                                year = detailselectcarmodel.getData().getYear();
                                int year_num = year.size();
                                // With no years, nothing is set up, so the popup list stays empty
                                // and years stays unset.
                                if (year_num!=0)
                                {
                                    if (year_num == 1) {
                                        view.findViewById(R.id.mutul_years).setVisibility(View.GONE);
                                        view.findViewById(R.id.single_year).setVisibility(View.VISIBLE);
                                        RadioButton single_year_btn = (RadioButton) view.findViewById(R.id.single_year_btn);
                                        single_year_btn.setChecked(true);
                                        single_year_btn.setText(year.get(0).getStyleYear());
                                    } else if (year_num == 2) {
                                        view.findViewById(R.id.select_car_popu_btn2).setVisibility(View.GONE);
                                        RadioButton btn1 = (RadioButton) view.findViewById(R.id.select_car_popu_btn1);
                                        RadioButton btn3 = (RadioButton) view.findViewById(R.id.select_car_popu_btn3);
                                        btn1.setChecked(true);
                                        btn1.setText(year.get(0).getStyleYear());
                                        btn3.setText(year.get(1).getStyleYear());

                                        btn1.setOnClickListener(listener);
                                        btn3.setOnClickListener(listener);
                                    } else {
                                        RadioButton btn1 = (RadioButton) view.findViewById(R.id.select_car_popu_btn1);
                                        RadioButton btn2 = (RadioButton) view.findViewById(R.id.select_car_popu_btn2);
                                        RadioButton btn3 = (RadioButton) view.findViewById(R.id.select_car_popu_btn3);
                                        btn1.setChecked(true);
                                        btn1.setText(year.get(0).getStyleYear());
                                        btn2.setText(year.get(1).getStyleYear());
                                        btn3.setText(year.get(2).getStyleYear());

                                        btn1.setOnClickListener(listener);
                                        btn2.setOnClickListener(listener);
                                        btn3.setOnClickListener(listener);
                                    }
                                    // The first year is the default, matching the first button
                                    // being checked.
                                    years = year.get(0).getStyleYear();
                                    dolist(detailselectcarmodel);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });
        mQueue.add(stringrequest);
    }

    /**
     * Refills the popup list from a style-list reply. Empty groups are removed, the groups are
     * kept in list and their styles are flattened into Adapterlist. Each group's start index and
     * the total count are computed, and a new adapter is set on the list view.
     */
    private void dolist(DetailSelectCarModel detailselectcarmodel) {
        int size = detailselectcarmodel.getData().getDatail().size();
        // Walks backwards so that removing a group does not shift the indexes still to be checked.
        for (int i = size - 1; i >= 0; i--) {
            if (detailselectcarmodel.getData().getDatail().get(i).getDetailList().size() == 0) {
                detailselectcarmodel.getData().getDatail().remove(i);
            }
        }
        list.clear();
        Adapterlist.clear();
        // start index of each group in the flattened list
        int position[] = new int[list.size()];
        int CountList = 0;
        if (detailselectcarmodel.getData().getDatail().size() > 0) {
            list.addAll(detailselectcarmodel.getData().getDatail());
            position = new int[list.size()];
            // For example, group sizes 3, 0 and 2 leave 3 and 2 after removal, giving starts {0,
            // 3}, CountList 5 and five entries in Adapterlist.
            position[0] = 0;
            for (int i = 0; i < list.size(); i++) {
                // Each step writes the next group's start, so the last group writes nothing and
                // the array is never indexed past its end.
                if (i < list.size() - 1) {
                    position[i + 1] = position[i] + list.get(i).getDetailList().size();
                }
                CountList = CountList + list.get(i).getDetailList().size();
                Adapterlist.addAll(list.get(i).getDetailList());
            }
        }
        // The adapter receives this fragment along with the flat list, the initial styleId, the
        // group starts, the total and the groups.
        SelectCarStyleAdapter adapter = new SelectCarStyleAdapter(this, Adapterlist, styleId, position, CountList, list);
        Style_lv.setAdapter(adapter);
    }

    /**
     * Requests the styles of one year for the same car and, on success, replaces the popup list
     * through dolist.
     */
    private void refreshStyle(String year) {
        final RequestQueue mQueue = MyApplication.mQueue;
        StringRequest stringrequest = new StringRequest(constant.path + "getStyleListByYear?carId=" + ids + "&year=" + year,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        final String resp = Common_util.decode(s);
                        Log.e("cao", resp);
                        Gson gson = new Gson();
                        DetailSelectCarModel detailselectcarmodel = gson.fromJson(resp, DetailSelectCarModel.class);
                        // As in initcardata, a 0 result carries no list and shows the server message.
                        if (detailselectcarmodel.getIs() == 0) {
                            // This toast is raised straight in the response listener, which Volley
                            // already runs on the main thread.
                            Toast.makeText(getActivity(), detailselectcarmodel.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            dolist(detailselectcarmodel);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        });
        mQueue.add(stringrequest);
    }

    /**
     * Main-thread handler: what 1 shows msg.obj as a toast and what 2 refreshes the adapter field.
     */
    private class handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
