/*
 * Feeds a grid with one cell per CarImageModel.data and reuses inflated cells. The two unused
 * views are set GONE once, when the cell is inflated, so recycled cells keep them hidden and only
 * the image is bound again for each position. Images load through the shared ImageLoader with
 * MyApplication.options.
 */
package com.example.yunfangcar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.yunfangcar.Model.CarImageModel;
import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Thumbnail grid of one kind of car images; cell i is element i, as in my_pager_adapter.
 */
public class car_image_gridview_adapter extends BaseAdapter {
    /**
     * The list is kept by reference, not copied, so getCount and getItem always reflect its
     * current contents; changes appear after notifyDataSetChanged.
     */
    private List<CarImageModel.data> list;
    private Context context;

    public car_image_gridview_adapter(List<CarImageModel.data> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.car_image_gridview_item, null);
            // The cell layout is shared with DetailGridViewAdapter; an image has no name or price.
            convertView.findViewById(R.id.car_image_item_car).setVisibility(View.GONE);
            convertView.findViewById(R.id.car_image_item_num).setVisibility(View.GONE);
        }
        ImageView im = (ImageView) convertView.findViewById(R.id.car_image_item_image);
        // displayImage runs on every bind, so a recycled cell's ImageView is pointed at the new
        // position's URL instead of keeping the old picture.
        ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), im, MyApplication.options, null, null);
        return convertView;
    }
}
