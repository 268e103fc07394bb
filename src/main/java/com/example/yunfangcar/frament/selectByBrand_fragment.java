/*
 * Loads and shows the car brand list. On the first view creation it fetches brands through the
 * shared Volley queue, decodes and parses the reply into a selectByBrandModel, and gives each
 * regular brand an index letter. It then sorts those brands by letter and fills a fast-scroll
 * list, with a grid of hot brands as its header. The parsed model is shared state read by both
 * adapters and both click handlers, so they only work after a successful response. A click packs
 * the brand's name, image URL and id into a Bundle and asks the hosting SelectCar_activity to swap
 * in a BrandDetail_fragment.
 */
package com.example.yunfangcar.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.yunfangcar.Adapter.selectByBrandAdapter;
import com.example.yunfangcar.Model.selectByBrandModel;
import com.example.yunfangcar.Model.selectByBrandModel.data.carBrand;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.IndexableListView;
import com.example.yunfangcar.View.View_ProgressDialog;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SelectCar_activity;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.CharacterParser;
import com.example.yunfangcar.util.ChineseToEnglishUtil;
import com.example.yunfangcar.util.DesUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class selectByBrand_fragment extends Fragment {
    private View root;
    private ArrayList<selectByBrandModel> resultlist = new ArrayList<>();
    private IndexableListView listView;
    private CharacterParser characterParser;
    /**
     * Parsed response; it stays null until a request succeeds, and every reader below assumes it
     * is set.
     */
    private selectByBrandModel selectByBrandModel;
    /**
     * The dialog currently on screen; each showProgress call replaces it, and every response path
     * dismisses it.
     */
    private View_ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is cached across view recreation. A returning fragment reuses the same
        // view, so it neither reloads data nor adds a second header.
        if (root != null) {
            return root;
        } else {
            // Inflated without a parent; onDestroyView detaches it so the same view can be
            // attached again on the next onCreateView.
            root = inflater.inflate(R.layout.select_by_brand, null);
            initView();
            initdata();
            return root;

        }
    }

    private void initView() {
        listView = (IndexableListView) root.findViewById(R.id.select_by_brand_lv);
        root.findViewById(R.id.select_by_brand_contain);
        listView.setFastScrollEnabled(true);
        characterParser = new CharacterParser();
        // Must exist before the response arrives, because onResponse sorts with it.
        pinyinComparator = new PinyinComparator();
    }

    private void initdata() {
        showProgress(R.string.show_pro, true);
        final RequestQueue mQueue = MyApplication.mQueue;
        StringRequest stringrequest = new StringRequest(constant.path + "queryCarBrand",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before decoding so the dialog closes even if decryption or
                        // parsing throws below.
                        pd.dismiss();
                        try {
                            // the response is Base64-encoded DES ciphertext
                            byte[] jiemi = Base64.decode(response, Base64.DEFAULT);
                            final String key = "12345678";
                            byte[] jiemi3 = DesUtil.decrypt(jiemi, key.getBytes("utf-8"));
                            final String s = new String(jiemi3, "utf-8");
                            Log.e("querycarBrand", s);
                            Gson gson = new Gson();
                            // Fails into the catch block if the decrypted text is not JSON of the
                            // expected shape.
                            selectByBrandModel = gson.fromJson(s, com.example.yunfangcar.Model.selectByBrandModel.class);
                            // Letters must be filled in before sorting, since the comparator looks
                            // only at the letter field. The hot list is neither tagged nor sorted.
                            filledSortData(selectByBrandModel.getData().getCom());
                            Collections.sort(selectByBrandModel.getData().getCom(), pinyinComparator);
                            View headview = LayoutInflater.from(getActivity()).inflate(R.layout.lv_headerview, null);
                            GridView hot_gridview = (GridView) headview.findViewById(R.id.hot_brand);
                            hot_gridview.setAdapter(new hotadapter());
                            // The header is added before setAdapter, the order ListView requires
                            // on older Android versions.
                            listView.addHeaderView(headview);
                            // onbrandclick indexes getCom() by position, which is the same sorted
                            // list handed to this adapter.
                            listView.setAdapter(new selectByBrandAdapter(selectByBrand_fragment.this, selectByBrandModel.getData().getCom()));
                        } catch (Exception e) {
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pd.dismiss();
            }
        });
        mQueue.add(stringrequest);
    }

    private void filledSortData(ArrayList<carBrand> arrayList) {
        for (carBrand brand : arrayList) {
            String inittial = ChineseToEnglishUtil.getPinYinHeadChar(brand.getCarBrandName());
            // The whole string must be a single uppercase letter. A head char of "A" yields letter
            // "A", while "1" or an empty string yields "#".
            if (inittial.matches("[A-Z]")) {
                brand.setLetter(inittial.toUpperCase());
            } else {
                brand.setLetter("#");
            }
        }

    }

    /**
     * position indexes the hot list directly, the same list the grid adapter reads by position.
     */
    public void onHotClick(int position) {
        SelectCar_activity mactivity = (SelectCar_activity) getActivity();
        Bundle bundle = new Bundle();
        bundle.putString("Brand", selectByBrandModel.getData().getHot().get(position).getCarBrandName());
        bundle.putString("ImgUrl", selectByBrandModel.getData().getHot().get(position).getImg());
        bundle.putInt("Id", selectByBrandModel.getData().getHot().get(position).getId());
        mactivity.ResetViewPager(BrandDetail_fragment.newInstance(bundle));
    }

    /**
     * Uses the same Bundle keys as onHotClick, so BrandDetail_fragment receives identical
     * arguments from either entry point.
     */
    public void onbrandclick(int position) {
        SelectCar_activity mactivity = (SelectCar_activity) getActivity();
        Bundle bundle = new Bundle();
        bundle.putString("Brand", selectByBrandModel.getData().getCom().get(position).getCarBrandName());
        bundle.putString("ImgUrl", selectByBrandModel.getData().getCom().get(position).getImg());
        bundle.putInt("Id", selectByBrandModel.getData().getCom().get(position).getId());
        mactivity.ResetViewPager(BrandDetail_fragment.newInstance(bundle));
    }

    private class Listener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    }

    private class hotadapter extends BaseAdapter {
        @Override
        public int getCount() {
            // at most five hot brands are shown
            return selectByBrandModel.getData().getHot().size() > 5 ? 5 : selectByBrandModel.getData().getHot().size();
        }

        @Override
        public Object getItem(int i) {
            return selectByBrandModel.getData().getHot().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Recycled cells are rebound in full on every call, with image, text and listener all
            // reset, so a reused view shows the new position.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.hot_brand_item, null);
            }
            LinearLayout Click = (LinearLayout) view.findViewById(R.id.hot_brand_click);
            ImageView iv = (ImageView) view.findViewById(R.id.hot_brand_iv);
            TextView tv = (TextView) view.findViewById(R.id.hot_brand_tv);
            ImageLoader instance = ImageLoader.getInstance();
            String img = selectByBrandModel.getData().getHot().get(position).getImg();
            MyApplication myApplication = (MyApplication) getActivity().getApplication();
            // The image is loaded asynchronously by Universal Image Loader using the shared
            // display options held on MyApplication.
            instance.displayImage(img, iv, MyApplication.options, null, null);
            tv.setText(selectByBrandModel.getData().getHot().get(position).getCarBrandName());
            // The listener captures the final position, so a tap opens the brand this cell was
            // last bound to.
            Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHotClick(position);
                }
            });
            return view;
        }
    }

    //弹出progressbar，message为提示显示的文字资源ID，cancele当前未使用
    public void showProgress(int message, boolean cancele) {
        // Any earlier dialog is cancelled first, so at most one dialog from this fragment is on
        // screen.
        if (pd != null) {
            pd.cancel();
        }
        pd = new View_ProgressDialog(getActivity(), getResources().getString(
                message));
        pd.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        try {
            if (root != null) {
                // If root was never attached, getParent returns null and the removeView call
                // throws; the catch block absorbs it.
                ViewGroup parent = (ViewGroup) root.getParent();
                parent.removeView(root);
            }
        } catch (Exception e) {

        }
        super.onDestroyView();
    }

    private PinyinComparator pinyinComparator;

    // "@" entries sort first, "#" entries last, the rest alphabetically; equal letters are equal
    public class PinyinComparator implements Comparator<carBrand> {

        @Override
        public int compare(carBrand o1, carBrand o2) {
            // Traced cases: "A" vs "A" gives 0, "A" vs "#" gives -1, "#" vs "B" gives 1, and "C"
            // vs "A" reaches compareTo.
            if (o1.getLetter().equals(o2.getLetter())) {
                return 0;
            } else if (o1.getLetter().equals("@")
                    || o2.getLetter().equals("#")) {
                return -1;
            } else if (o1.getLetter().equals("#")
                    || o2.getLetter().equals("@")) {
                return 1;
            } else {
                // For single letters this is the character difference, so "C".compareTo("A") is 2
                // and C sorts after A.
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }
    }

}
