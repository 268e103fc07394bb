/*
 * Shows the car models of one brand in a sectioned list. onResume reads the brand name, logo URL
 * and id from the fragment arguments, then calls initData. initData requests the brand's models,
 * orders the cars under each entry of the produce list by brand name, and binds a ListView that
 * draws a header at each precomputed group start. Tapping a row records the car in the local
 * history database and opens the car detail screen, while the close button hands control back to
 * the hosting SelectCar_activity. root, Id and brandName are shared between the lifecycle
 * callbacks and the request and click callbacks.
 */
package com.example.yunfangcar.frament;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.example.yunfangcar.Model.selectByBrandDetailModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SelectCar_activity;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.BaseViewHolder;
import com.example.yunfangcar.util.Common_util;
import com.example.yunfangcar.util.DbHelperUtil;
import com.example.yunfangcar.util.MyDatabaseHelper;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 品牌值车型详情
 */

public class BrandDetail_fragment extends Fragment {

    /**
     * Inflated layout, kept so that onResume and the request callback can find views after
     * onCreateView.
     */
    private View root;
    /**
     * Brand id from the "Id" argument, set in onResume and sent as the id query parameter.
     */
    private int Id;
    /**
     * Brand name from the "Brand" argument, prefixed to the car name when a tapped car is saved to
     * history.
     */
    private String brandName;

    /**
     * The bundle should carry "Brand", "ImgUrl" and "Id", which onResume reads each time the
     * fragment resumes.
     */
    public static BrandDetail_fragment newInstance(Bundle args) {
        BrandDetail_fragment fragment = new BrandDetail_fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent: the container attaches the returned view, and onDestroyView
        // detaches it again.
        root = inflater.inflate(R.layout.brand_detail_fragment, null);
        initview();
        return root;
    }


    /**
     * Only wires the close button here; the brand header and the list are filled in onResume.
     */
    private void initview() {
        ImageView close_detail = (ImageView) root.findViewById(R.id.close_detail);
        close_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDetail();
            }
        });
    }


    /**
     * 返回选择品牌界面
     */
    public void closeDetail() {
        // The cast requires the host to be SelectCar_activity, and that activity's ResetViewPager
        // decides how the brand page returns.
        SelectCar_activity mactivity = (SelectCar_activity) getActivity();
        mactivity.ResetViewPager();
    }


    private void initData() {
        // The application-wide Volley queue delivers responses on the main thread, so the callback
        // below updates views directly.
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest stringrequest = new StringRequest(constant.path + "brandChooseCar?id=" + Id
                ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The body passes through Common_util.decode before Gson parses it.
                        String res = Common_util.decode(response);
                        Log.e("``````````", res + "``````````````");
                        Gson gson = new Gson();
                        final selectByBrandDetailModel selectByBrandDetailModel = gson.fromJson(res,
                                com.example.yunfangcar.Model.selectByBrandDetailModel.class);
                        // Rows in display order: all cars of the first produce entry, then those
                        // of the second, and so on.
                        final ArrayList<selectByBrandDetailModel.data.carChoose> list = new ArrayList<>();
                        // Nothing is bound when produce is empty, and this check also keeps
                        // groupStarts[0] from writing into a zero-length array.
                        if (selectByBrandDetailModel.getData().getProduce().size()>0){
                            int groupSize = 0;
                            // 每个品牌分组在列表中的起始位置
                            final int[] groupStarts = new int[selectByBrandDetailModel.getData().getProduce().size()];
                            groupStarts[0] = 0;
                            // For each produce entry, collects the cars whose brand name equals
                            // its brand name and counts them. Cars that match no entry are left
                            // out. Example: produce A, B, C with 2, 3 and 1 matching cars gives
                            // rows A A B B B C and groupStarts 0, 2, 5.
                            for (int i = 0; i <selectByBrandDetailModel.getData().getProduce().size() ; i++) {
                                 // Reset for each group, so that every start is offset by the
                                 // previous group's size alone.
                                 groupSize = 0;
                                for (int j = 0; j <selectByBrandDetailModel.getData().getCarChoose().size() ; j++) {
                                    if (selectByBrandDetailModel.getData().getProduce().get(i).getBrandName().equals(selectByBrandDetailModel.getData().getCarChoose().get(j).getBrandName())){
                                           groupSize++;
                                        list.add(selectByBrandDetailModel.getData().getCarChoose().get(j));
                                    }
                                }
                                // The last group has no following start, so writing i+1 for it
                                // would run past the array.
                                if (i<selectByBrandDetailModel.getData().getProduce().size()-1){
                                    groupStarts[i+1] = groupStarts[i]+groupSize;
                                }
                            }
                            final ListView lv = (ListView) root.findViewById(R.id.brand_detail_lv);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // On each tap, opens the "history" database at version 1 and
                                    // records the car's id, its image URL, brand plus car name,
                                    // and the current time in milliseconds.
                                    MyDatabaseHelper dbHelper = new MyDatabaseHelper(getActivity(),"history",null,1);
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    DbHelperUtil.insertData(db,list.get(position).getId(),list.get(position).getImgUrl(),brandName+list.get(position).getCarName(),System.currentTimeMillis());
                                    Intent intent = new Intent();
                                    // CarDetailActivity receives the car id under "carId".
                                    intent.putExtra("carId", list.get(position).getId());
                                    intent.setClass(getActivity(), CarDetailActivity.class);
                                    startActivity(intent);
                                    // Custom enter animation, applied right after startActivity as
                                    // overridePendingTransition requires.
                                    getActivity().overridePendingTransition(R.anim.anim,R.anim.no_anim);
                                }
                            });
                            // The anonymous adapter reads the final list and groupStarts captured
                            // from this response.
                            lv.setAdapter(new BaseAdapter() {
                                @Override
                                public int getCount() {
                                    return list.size();
                                }

                                @Override
                                public Object getItem(int position) {
                                    return list.get(position);
                                }

                                @Override
                                public long getItemId(int position) {
                                    return position;
                                }

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // Rows are inflated only when there is no recycled view to
                                    // reuse.
                                    if (convertView==null){
                                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.brand_detail_lv_item,null);
                                    }
                                    TextView tv = BaseViewHolder.get(convertView,R.id.brand_detail_section);
                                    TextView tv_brand = BaseViewHolder.get(convertView,R.id.brand_detail_brand);
                                    TextView tv_price = BaseViewHolder.get(convertView,R.id.brand_detail_price);
                                    ImageView iv = BaseViewHolder.get(convertView,R.id.brand_detail_image);
                                    // Hidden first because a recycled row may still show a header.
                                    // It is shown again only at a group start, such as positions
                                    // 0, 2 and 5 in the example above.
                                    tv.setVisibility(View.GONE);
                                    for (int i = 0; i < groupStarts.length; i++) {
                                        if (position==groupStarts[i]){
                                            tv.setVisibility(View.VISIBLE);
                                            // The header text comes from the row's own car, so a
                                            // zero-size group that shares its start with the next
                                            // group still shows the right brand.
                                            tv.setText(list.get(position).getBrandName());
                                        }
                                    }
                                    tv_brand.setText(list.get(position).getCarName());
                                    // The price range is written as low, a dash, high, then 万, so
                                    // 10.5 and 15.8 give "10.5-15.8万".
                                    tv_price.setText(list.get(position).getLowGuide()+"-"+list.get(position).getHightGuide()+"万");
                                    // Loads the car image with the display options held by
                                    // MyApplication.
                                    ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), iv, ((MyApplication) (getActivity().getApplication())).options,null, null);
                                    return convertView;
                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The fragment may be detached when the error arrives, and in that case no toast
                // is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mQueue.add(stringrequest);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Arguments are read on every resume, so the header and the request follow the current
        // bundle.
        Bundle bundle  = getArguments();
        TextView brand = (TextView) root.findViewById(R.id.brand);
        brandName = bundle.getString("Brand");
        brand.setText(brandName);
        ImageView brand_img = (ImageView) root.findViewById(R.id.brand_img);
        String  ImgUrl = bundle.getString("ImgUrl");
        // Bundle.getInt gives 0 when "Id" is absent.
        Id = bundle.getInt("Id");
        ImageLoader.getInstance().displayImage(ImgUrl, brand_img, ((MyApplication) (getActivity().getApplication())).options,null, null);
        // Runs after Id is set because the request URL includes it, and every resume sends a new
        // request.
        initData();
    }

    @Override
    public void onDestroyView() {
        // Detaches root from its parent before the view is destroyed. A missing parent throws
        // inside the try and is ignored.
        try {
            if (root != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        } catch (Exception e) {

        }
        super.onDestroyView();
    }
}
