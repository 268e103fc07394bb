/*
 * Binds the rows of a history cursor to list items. getView moves the shared cursor to the row,
 * reads fid, imgurl and name by column name, and attaches a click handler to the item. getCount
 * follows the cursor's row count. A click starts CarDetailActivity with the car id under "carId"
 * and then sets the enter animation, so context must be an Activity for the cast in the handler to
 * succeed.
 */
package com.example.yunfangcar.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yunfangcar.R;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Recently viewed cars from a cursor over table history, one row per car; a tapped row opens
 * its car. The cursor stays open and is read as rows are drawn.
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private Cursor cursor;

    public HistoryAdapter(Context context, Cursor cursor) {
        super();
        this.context = context;
        this.cursor = cursor;
    }

    public int getCount() {
        return cursor.getCount();
    }

    public Object getItem(int position) {
        // getItem returns the cursor itself, moved to the row, so every position returns the same
        // object. Read the row before getView or another getItem call moves the cursor again.
        cursor.moveToPosition(position);
        return cursor;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_item, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.history_item_image);
        TextView name = (TextView) convertView.findViewById(R.id.history_item_name);
        cursor.moveToPosition(position);
        // fid is copied out now because the listener runs later, when the cursor may be on another
        // row; for example, a row with fid 17 still opens car 17 after other rows are drawn.
        final int fid = cursor.getInt(cursor.getColumnIndex("fid"));
        ImageLoader.getInstance().displayImage(cursor.getString(cursor.getColumnIndex("imgurl")), image, MyApplication.options, null, null);
        name.setText(cursor.getString(cursor.getColumnIndex("name")));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("carId", fid);
                intent.setClass(context, CarDetailActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim, R.anim.no_anim);
            }
        });
        return convertView;
    }
}
