/*
 * Builds a new ImageView for each page the ViewPager requests, starts its image load, adds it to
 * the container at full size and returns the view itself as the page key. Because the key is the
 * view, isViewFromObject is a plain identity check, and destroyItem removes that same view from
 * the container.
 */
package com.example.yunfangcar.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.yunfangcar.Model.CarImageModel;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Full-size car images, one page per grid cell and in the same order.
 */
public class my_pager_adapter extends PagerAdapter {
    private List<CarImageModel.data> list;
    private Context context;

    public my_pager_adapter(List<CarImageModel.data> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view is reused: a page that scrolls out is removed in destroyItem, then rebuilt and
        // its image loaded again when it comes back.
        ImageView imageView = new ImageView(context);
        ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), imageView, MyApplication.options, null, null);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
