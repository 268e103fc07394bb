/*
 * Shows the signed-in user's car orders in a list with two tabs, unfinished (flag 0) and finished
 * (flag 1), and opens a detail screen that depends on each order's status. Every onResume and
 * every tab click calls initdata, which fetches the tab's orders over Volley, decodes and parses
 * the reply into lists, and makes myhandler refresh myAdapter. The adapter sorts rows into two
 * view types so that the swipe menu creator adds a delete button only to cancelled (2) and
 * refunded (8) orders. A delete request removes the order from lists once the server confirms it.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.yunfangcar.Model.DeleteOrderModel;
import com.example.yunfangcar.Model.myOrderModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.View_Dialog;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.BaseViewHolder;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class myOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {

    private RadioButton competion_Order;           //已完成订单
    private RadioButton uncompetion_Order;         //未完成订单
    private View        competion_select;          //已完成订单下的指示线条
    private View        uncompetion_select;        //未完成订单下的指示线条
    private SwipeMenuListView lv;                  //侧滑菜单的listview
    private int  flag     = 0;                     // 0未完成  1已完成
    private myAdapter           myAdapter;
    private myhandler myhandler;
    /**
     * Orders of the current tab, replaced whole by each non-empty load and read by position in the
     * adapter, in item clicks and in deletes.
     */
    private List<myOrderModel.data.orderList> lists = new ArrayList<>();
    private NumberFormat  nf = NumberFormat.getInstance();          //格式化double
    private String        account;
    private LinearLayout  no_order;
    private View_Dialog dialog;

    /**
     * Builds the swipe menu for one view type; menu.getViewType() is the value from
     * myAdapter.getItemViewType, so only type 1 rows get a delete item and type 0 rows get an
     * empty menu.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            switch (menu.getViewType()) {
                case 1:
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                            0x25)));
                    // set item width
                    deleteItem.setWidth(Common_util.dip2px(myOrderActivity.this, 70));
                    // set item title
                    deleteItem.setTitle("删除");
                    // set item title color and font size
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setTitleSize(12);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                    break;
            }
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Created here on the main thread, so its messages are handled on the UI thread where the
        // adapter may be touched.
        myhandler = new myhandler();
        // No data is loaded here, because onResume follows onCreate and calls initdata.
        initview();
    }


    private void initview() {

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("我的订单");

        no_order = (LinearLayout) findViewById(R.id.no_order);
        competion_Order = (RadioButton) findViewById(R.id.competion_order);
        uncompetion_Order = (RadioButton) findViewById(R.id.uncompetion_order);
        competion_select = findViewById(R.id.competion_select);
        uncompetion_select = findViewById(R.id.uncompetion_select);
        View back = findViewById(R.id.back);
        // The tabs and back button share the activity's onClick, which tells them apart by view
        // id.
        competion_Order.setOnClickListener(this);
        uncompetion_Order.setOnClickListener(this);
        back.setOnClickListener(this);

        lv = (SwipeMenuListView) findViewById(R.id.Order_Listview);
        myAdapter = new myAdapter();
        lv.setAdapter(myAdapter);
        // The creator must be set before rows are swiped, because the menu for each row comes from
        // it.
        lv.setMenuCreator(creator);
        lv.setOnItemClickListener(this);
        lv.setOnMenuItemClickListener(this);
    }


    /**
     * Reuses a single lazily created View_Dialog, resetting its text and its "确定" button on each
     * call so a second message replaces the first.
     */
    private void showDialog(String msg) {
        if (dialog == null) {
            dialog = new View_Dialog(this);
        }
        dialog.setContentText(msg);
        dialog.setRightBtnListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads the orders for the tab chosen by flag, so the caller must set flag first; it also
     * refreshes account, which the delete request later reads.
     */
    private void initdata() {
        showProgress(R.string.show_pro,true);

        account = ((MyApplication) getApplication()).getUserModel().getAccount();
        // The request URL carries the account and flag as query values, so flag 1 asks for
        // completed orders and flag 0 for the rest.
        StringRequest stringrequest = new StringRequest(constant.path + "myOrder?userMobile=" + account + "&completeStatus=" + flag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress is dismissed on both the success and the error path, matching the
                // showProgress call at the start.
                pd.dismiss();
                // The body goes through Common_util.decode before Gson parses it.
                String res = Common_util.decode(response);
                Gson gson = new Gson();
                myOrderModel myOrderModel;
                myOrderModel = gson.fromJson(res, myOrderModel.class);
                // An empty result only swaps which view is visible; lists and the adapter are left
                // as they were, hidden behind no_order.
                if (myOrderModel.getData().getOrderList().size() == 0) {
                    no_order.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                } else {
                    no_order.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    lists.clear();
                    // The list from the model becomes the adapter's data directly, and the message
                    // below triggers notifyDataSetChanged through myhandler.
                    lists = myOrderModel.getData().getOrderList();
                    Message message = new Message();
                    message.what = 1;
                    myhandler.sendMessage(message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pd.dismiss();
                showToast("网络错误！");
            }
        });
        MyApplication application = (MyApplication) getApplication();
        application.mQueue.add(stringrequest);

    }

    //监听listview的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same extras are built for every status; the switch then picks the target screen and,
        // for some statuses, adds a "state" extra.
        Intent intent = setData(position);
        // Status 3, 5 and 6 all go to PurchaseCertificateActivity and differ only in "state";
        // status 8 and any status not listed do nothing.
        switch (lists.get(position).getStatus()) {
            case 1:
                //待支付,进入支付订单页
                intent.setClass(this, PayForOrderActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim, R.anim.no_anim);
                break;

            case 2:
                //已取消,
                intent.setClass(this, CarDetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim, R.anim.no_anim);
                break;

            case 3:
                intent.putExtra("state", 3);
                intent.setClass(this, PurchaseCertificateActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim, R.anim.no_anim);
                break;


            case 4:
                intent.putExtra("state", 4);
                // An isRefund of 0 maps to false and any other value to true.
                if (lists.get(position).getIsRefund() == 0){
                    intent.putExtra("isRefund",false);
                }else {
                    intent.putExtra("isRefund",true);
                }

                intent.setClass(this, PurchaseCertificateActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim, R.anim.no_anim);

                break;

            case 5:
                intent.putExtra("state", 5);
                intent.setClass(this, PurchaseCertificateActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim, R.anim.no_anim);
                break;

            case 6:
                intent.putExtra("state", 6);
                intent.setClass(this, PurchaseCertificateActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim, R.anim.no_anim);
                break;

            case 7:
                intent.setClass(this, FinalActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim, R.anim.no_anim);
                break;

            case 8:

                break;
        }


    }

    /**
     * Copies the order's fields into a new Intent with no target class, which onItemClick then
     * sets.
     */
    private Intent setData(int position) {

        Intent intent = new Intent();
        intent.putExtra("carprise", "" + lists.get(position).getGuidePrice());
        intent.putExtra("name", lists.get(position).getOrderCarDetail());
        intent.putExtra("color", lists.get(position).getOrderCarColour());
        intent.putExtra("imgurl", lists.get(position).getImgUrl());
        intent.putExtra("id", lists.get(position).getStyleDetailId());
        intent.putExtra("licenceCity", lists.get(position).getLicenceCity());
        intent.putExtra("buyCity", lists.get(position).getBuyCity());
        intent.putExtra("orderId", lists.get(position).getId());
        intent.putExtra("BrandName", lists.get(position).getBrandName());
        intent.putExtra("carId", lists.get(position).getCarId());
        intent.putExtra("addition", lists.get(position).getAdditionCondition());
        intent.putExtra("explain", lists.get(position).getSupplementExplain());
        intent.putExtra("repertory",lists.get(position).getRepertory());
        intent.putExtra("orderValidity", lists.get(position).getOrderValidity());
        intent.putExtra("successImg", lists.get(position).getSuccessImg());
        intent.putExtra("orderMoney", lists.get(position).getOrderMoney());
        intent.putExtra("note", lists.get(position).getNote());

        // Splits the car description on single spaces: the first two tokens make carName and the
        // rest make carDetail, each token followed by a space. For "A B C D", carName is "A B "
        // and carDetail is "C D ". With two tokens or fewer, carDetail is empty.
        String[] array = lists.get(position).getOrderCarDetail().split(" ");
        StringBuffer carName = new StringBuffer();
        StringBuffer carDetail = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i <= 1) {
                carName.append(array[i] + " ");
            } else {
                carDetail.append(array[i] + " ");
            }
        }

        intent.putExtra("carName", carName.toString());
        intent.putExtra("carDetail", carDetail.toString());

        // Only buy ways 1 and 4 are turned into text; for any other value the "buyWay" extra is
        // not added.
        switch (lists.get(position).getBuyWay()) {
            case 1:
                intent.putExtra("buyWay", "新车贷款");
                break;

            case 4:
                intent.putExtra("buyWay", "新车全款");
                break;
        }

        return intent;
    }

    /**
     * Ignores msg.what and only refreshes the list, so any message sent to it redraws the rows
     * from lists.
     */
    private class myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            myAdapter.notifyDataSetChanged();
        }
    }

    //因为item布局中有一项侧滑删除，所以分两个布局写，根据status状态区分
    private class myAdapter extends BaseAdapter {

        /**
         * Must match the range of getItemViewType, which returns only 0 or 1.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            // Status 2 and 8 rows get type 1, the only type the swipe creator gives a delete item;
            // every other status is type 0.
            if (lists.get(position).getStatus() != 2 && lists.get(position).getStatus() != 8)
                //不可侧滑删除的布局
                type = 0;
            else
                //进入可侧滑删除的页面
                type = 1;

            return type;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, since the adapter has no stable ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Both view types inflate the same layout, so a recycled view of either type can be
            // filled in here.
            if (convertView == null) {
                convertView = LayoutInflater.from(myOrderActivity.this).inflate(R.layout.myorder_lv_item, null);
            }
            // Each child view is looked up through BaseViewHolder on the row view, whether it is
            // new or recycled.
            ImageView  im       = BaseViewHolder.get(convertView, R.id.myOrder_im);
            TextView   carName  = BaseViewHolder.get(convertView, R.id.myOrder_carName);
            TextView   state    = BaseViewHolder.get(convertView, R.id.myOrder_state);
            TextView   money    = BaseViewHolder.get(convertView, R.id.myOrder_money);
            TextView   time     = BaseViewHolder.get(convertView, R.id.myOrder_time);

            ImageLoader.getInstance().displayImage(lists.get(position).getImgUrl(), im, ((MyApplication) getApplication()).options, null, null);


            // Picks the label and the timestamp field by status: order time for 1, cancel time for
            // 2, pay time for 3 to 6, complete time for 7 and 8. Any other status leaves whatever
            // text a recycled view already held.
            switch (lists.get(position).getStatus()) {
                case 1:
                    state.setText("待支付");
                    time.setText(lists.get(position).getOrderTime());
                    break;

                case 2:
                    state.setText("订单已取消");
                    time.setText(lists.get(position).getCancelOrderTime());
                    break;

                case 3:
                    time.setText(lists.get(position).getPayTime());
                    state.setText("完成配车");
                    break;

                case 4:
                    time.setText(lists.get(position).getPayTime());
                    state.setText("正在配车");
                    break;

                case 5:
                    time.setText(lists.get(position).getPayTime());
                    state.setText("退款审批中");
                    break;

                case 6:
                    time.setText(lists.get(position).getPayTime());
                    state.setText("审批通过，等待退款");
                    break;

                case 7:
                    state.setText("已完成订单");
                    time.setText(lists.get(position).getCompleteTime());
                    break;

                case 8:
                    state.setText("已退款");
                    time.setText(lists.get(position).getCompleteTime());
                    break;

            }
            carName.setText(lists.get(position).getBrandName() + lists.get(position).getCarName());
            // The order money is a string; it is parsed with Double.parseDouble and formatted with
            // the default-locale NumberFormat, so "12345.5" becomes "￥12,345.5" in a locale that
            // groups with commas.
            money.setText("￥" + nf.format(Double.parseDouble(lists.get(position).getOrderMoney())));


            return convertView;
        }


    }

    //侧滑删除
    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // The row's order itself is removed on success: a reload may have replaced lists meanwhile.
        final myOrderModel.data.orderList order = lists.get(position);
        // Sends the order id and the account set by the last initdata; the row is touched only
        // after the reply arrives.
        StringRequest stringRequest = new StringRequest(constant.path + "deleteOrderDetail?orderId=" + lists.get(position).getId() + "&mobile=" + account, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res = Common_util.decode(response);
                Gson gson = new Gson();
                DeleteOrderModel model = gson.fromJson(res, DeleteOrderModel.class);
                // An is value of 1 means the server deleted the order; any other value shows the
                // server's msg and keeps the row.
                if (model.getIs() == 1) {
                    lists.remove(order);
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(myOrderActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast("网络错误！");
            }
        });
        MyApplication application = (MyApplication) getApplication();
        application.mQueue.add(stringRequest);
        // Returning false lets the swipe list close the menu right after the tap, whatever the
        // request's later result.
        return false;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Moves the indicator line under the unfinished tab and reloads with flag 0; the other
            // case does the same for the finished tab with flag 1.
            case R.id.uncompetion_order:
                competion_select.setVisibility(View.GONE);
                uncompetion_select.setVisibility(View.VISIBLE);
                flag = 0;
                initdata();
                break;

            case R.id.competion_order:
                competion_select.setVisibility(View.VISIBLE);
                uncompetion_select.setVisibility(View.GONE);
                flag = 1;
                initdata();
                break;

            case R.id.back:
                finish();
                // The close animation is applied after finish so the screen slides out.
                overridePendingTransition(R.anim.no_anim, R.anim.close);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the back button, with the same exit animation, and then still
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Reloads the current tab each time the screen returns, so status changes made on a detail
        // screen show up in the list.
        initdata();
        super.onResume();
    }
}
