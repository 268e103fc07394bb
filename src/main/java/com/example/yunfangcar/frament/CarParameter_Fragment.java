/*
 * Shows the parameter table of the car style selected in the host CarDetailActivity. When the page
 * is shown for a new style, doParameter opens a progress dialog, requests the parameters and turns
 * the sizes of seven parameter groups into cumulative start offsets in section. The inner Adapter
 * uses those offsets to map each list position to a group and to an index within it, drawing a
 * header at each group start and hiding the divider on each group's last row. idFlag records the
 * requested style and is reset to -1 on failure so that the next showing retries.
 */
package com.example.yunfangcar.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Model.CarParameterModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.View_ProgressDialog;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.google.gson.Gson;

/**
 * 车型详情的车辆参数fragment
 */

public class CarParameter_Fragment extends Fragment {

    private int size;
    /**
     * Cumulative start positions of the seven groups, with the total at index 7. Example: group
     * sizes 10, 5, 4, 6, 3, 7 and 8 give 0, 10, 15, 19, 25, 28, 35, 43, so the list has 43 rows
     * and position 17 falls in the third group at index 17 - 15 = 2.
     */
    private int[] section = new int[8];

    private ListView listview;
    /**
     * Seven header titles, one per group. section_name[i] is drawn at row section[i], so this
     * order must match the order in which doParameter builds the offsets.
     */
    private String[] section_name = {"基本信息","发动机&变速箱", "底盘转向及车轮制动","安全装备","行车辅助","门窗和灯光","内饰和空调配置"};

    private View root;

    /**
     * Host activity, set in onCreateView, whose styleId and id select what is loaded. Until it is
     * set, setUserVisibleHint loads nothing.
     */
    private CarDetailActivity mActivity;

    /**
     * Parameter groups from the last successful response, which the Adapter reads by group and
     * index.
     */
    private CarParameterModel.data data;


    private int a=0;
    private boolean flag = false;

    /**
     * Only the latest progress dialog is kept, because showProgress cancels the previous one
     * before creating another.
     */
    private View_ProgressDialog pd;

    /**
     * Style id of the last request, where -1 means none, so any real style id triggers a load.
     */
    private int idFlag = -1; //车型id判断变量


    public CarParameter_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root =  inflater.inflate(R.layout.fragment_car_parameter, null);
        // The cast requires the fragment to be hosted by CarDetailActivity.
        mActivity = (CarDetailActivity) getActivity();
        initview(root);
        // A page marked visible before its view existed loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return root;
    }

    private void initview(View root) {
        listview = (ListView) root.findViewById(R.id.car_carparamter);
        // The remark footer follows every parameter row and is not part of the adapter's count.
        listview.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.parameter_remark,null));
    }

    /**
     * 通过此方法判断fragment是否可见
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the page is shown to the user, its view exists and the style differs from
        // the last one loaded.
        if (isVisibleToUser && mActivity != null) {
            if (idFlag!=mActivity.styleId){
                // idFlag is set before the request completes, so showing the page again while the
                // request is in flight does not send a second one.
                idFlag = mActivity.styleId;
                doParameter(mActivity.styleId,mActivity.id);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获取车型参数数据
     */
    public void doParameter(int id,int carId){
        // The dialog is shown before the request and dismissed in onResponse or onErrorResponse.
        showProgress(R.string.show_pro,true);
        // Uses the application-wide Volley queue, whose callbacks run on the main thread where
        // views can be touched.
        RequestQueue mQueue = MyApplication.mQueue;
        // The style id goes to the server as styleDetailId and the activity's id as carId.
        StringRequest stringrequest = new StringRequest(constant.path + "carParaConfig?styleDetailId="+id+"&carId="+carId, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Any exception while parsing or binding is swallowed, leaving the list as it was;
                // the style is then loaded again the next time the page is shown.
                try{
                    // The dialog is dismissed first, so it closes even when the parsing below
                    // throws.
                    pd.dismiss();
                    String res = Common_util.decode(response);
                    Gson gson = new Gson();
                    CarParameterModel carParameterModel = gson.fromJson(res, CarParameterModel.class);
                    data = carParameterModel.getData();
                    // Each offset adds one group's size to the previous offset, in the same order
                    // as section_name and the branches of getView (see the worked example at the
                    // field).
                    section[0] = 0;
                    section[1] = section[0]+data.getCarBasePara().size();
                    section[2] = section[1]+data.getCarEnginePara().size();
                    section[3] = section[2]+data.getCarDpclPara().size();
                    section[4] = section[3]+data.getCarSafePara().size();
                    section[5] = section[4]+data.getCarControlPara().size();
                    section[6] = section[5]+data.getCarDoorLightPara().size();
                    section[7] = section[6]+data.getCarTrimAirPara().size();
                    // A fresh Adapter is set for every load so that the list reads the new offsets
                    // and data.
                    listview.setAdapter(new Adapter());
                    Log.e("```````carapa```", res + "`````````````");
                }catch (Exception e){
                    idFlag = -1;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pd.dismiss();
                // Clearing idFlag lets the next showing of the page request this style again.
                idFlag = -1;
                Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(stringrequest);
    }

    /**
     * 显示进度条
     *
     * @param resID
     *            :提示消息ID
     */
    public void showProgress(int resID, boolean canBack) {
        // Cancelling the old dialog keeps repeated loads from stacking dialogs, so pd always
        // points at the newest one, which the callbacks dismiss.
        if (pd != null) {
            pd.cancel();
        }
        pd = new View_ProgressDialog(getActivity(),
                getResources().getString(resID));
        pd.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class Adapter extends BaseAdapter {

        /**
         * Holder for the row currently being bound, reassigned at the start of each getView call.
         */
        private Viewholder holder;

        @Override
        public int getCount() {
            // The row count is the end offset of the last group, which is the sum of all seven
            // group sizes.
            return section[7];
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows get a Viewholder stored as the view's tag, and recycled rows reuse it
            // without repeating the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.car_parameter_item,null);
                holder = new Viewholder();
                holder.section_ly = (LinearLayout) convertView.findViewById(R.id.car_parameter_section);
                holder.section_text = (TextView) convertView.findViewById(R.id.car_parameter_text);
                holder.para_name = (TextView) convertView.findViewById(R.id.car_carparamter_name);
                holder.para_value = (TextView) convertView.findViewById(R.id.car_carparamter_value);
                holder.para_value2 = (ImageView) convertView.findViewById(R.id.car_carparamter_value2);
                holder.para_line = convertView.findViewById(R.id.parameter_line);
                convertView.setTag(holder);
            }else {
                holder = (Viewholder) convertView.getTag();
            }

            // A recycled row may carry a header or a hidden divider from another position, so both
            // are reset before the group checks.
            holder.para_line.setVisibility(View.VISIBLE);
            holder.section_ly.setVisibility(View.GONE);
            // Shows the header when this row starts a group. An empty group shares its start with
            // the next group, so the later group's name is written last and wins.
            for (int i = 0; i < 7; i++) {
                if (position == section[i]){
                    holder.section_ly.setVisibility(View.VISIBLE);
                    holder.section_text.setText(section_name[i]);
                }
            }
            // Each branch finds the group whose range from section[i] up to section[i+1] holds the
            // position, subtracts the group start to index into that group's list, and hides the
            // divider on the group's last row.
            if (section[0]<=position&&position<section[1]){
                holder.para_name.setText(data.getCarBasePara().get(position).getParameterName());
                doValue(data.getCarBasePara().get(position).getValue(),holder.para_name,holder.para_value,holder.para_value2,position);
                if (position==section[1]-1){
                    holder.para_line.setVisibility(View.GONE);
                }
            }else if (section[1]<=position&&position<section[2]) {
                holder.para_name.setText(data.getCarEnginePara().get(position-section[1]).getParameterName());
                doValue(data.getCarEnginePara().get(position-section[1]).getValue(),holder.para_name,holder.para_value,holder.para_value2,position);
                if (position==section[2]-1){
                    holder.para_line.setVisibility(View.GONE);
                }
            }else if (section[2]<=position&&position<section[3]){
                holder.para_name.setText(data.getCarDpclPara().get(position-section[2]).getParameterName());
                doValue(data.getCarDpclPara().get(position-section[2]).getValue(),holder.para_name,holder.para_value,holder.para_value2,position);
                if (position==section[3]-1){
                    holder.para_line.setVisibility(View.GONE);
                }
            }else if (section[3]<=position&&position<section[4]){
                holder.para_name.setText(data.getCarSafePara().get(position-section[3]).getParameterName());
                doValue(data.getCarSafePara().get(position-section[3]).getValue(),holder.para_name,holder.para_value,holder.para_value2,position);
                if (position==section[4]-1){
                    holder.para_line.setVisibility(View.GONE);
                }
            }else if (section[4]<=position&&position<section[5]){
                holder.para_name.setText(data.getCarControlPara().get(position-section[4]).getParameterName());
                doValue(data.getCarControlPara().get(position-section[4]).getValue(),holder.para_name,holder.para_value,holder.para_value2,position);
                if (position==section[5]-1){
                    holder.para_line.setVisibility(View.GONE);
                }
            }else if (section[5]<=position&&position<section[6]){
                holder.para_name.setText(data.getCarDoorLightPara().get(position-section[5]).getParameterName());
                doValue(data.getCarDoorLightPara().get(position-section[5]).getValue(),holder.para_name,holder.para_value,holder.para_value2,position);
                if (position==section[6]-1){
                    holder.para_line.setVisibility(View.GONE);
                }
            }else if (section[6]<=position){
                holder.para_name.setText(data.getCarTrimAirPara().get(position-section[6]).getParameterName());
                doValue(data.getCarTrimAirPara().get(position-section[6]).getValue(),holder.para_name,holder.para_value,holder.para_value2,position);
                if (position==section[7]-1){
                    holder.para_line.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         *
         * @param value 参数
         * @param para_name 参数名称
         * @param para_value 参数的文字值
         * @param para_value2 参数的图标值
         * @param position 位置
         */
        private void doValue(String value, TextView para_name, TextView para_value, ImageView para_value2, int position) {

            // Chooses between the text view and the icon. A null value shows a missing-data text,
            // "-1" and "0" show the icon unselected and selected, "-2" shows a dash, and any other
            // string is shown as text.
            if (value==null){
                para_value.setVisibility(View.VISIBLE);
                para_value2.setVisibility(View.GONE);
                para_value.setText("暂缺数据");
            }else if (value.equals("-1")){
                para_value.setVisibility(View.GONE);
                para_value2.setVisibility(View.VISIBLE);
                para_value2.setSelected(false);
            }else if (value.equals("0")){
                para_value.setVisibility(View.GONE);
                para_value2.setVisibility(View.VISIBLE);
                para_value2.setSelected(true);
            }else if (value.equals("-2")){
                para_value.setVisibility(View.VISIBLE);
                para_value2.setVisibility(View.GONE);
                para_value.setText("-");

            }else {
                para_value.setVisibility(View.VISIBLE);
                para_value2.setVisibility(View.GONE);
                para_value.setText(value
                );
            }
        }
    }

    /**
     * Row views cached through the view tag, so getView can rebind a recycled row without looking
     * them up again.
     */
    private class Viewholder {
        LinearLayout section_ly;
        TextView section_text;
        View para_line;
        TextView para_name;
        TextView para_value;
        ImageView para_value2;
    }




}
