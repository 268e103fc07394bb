/*
 * Shows the array as a plain list using the platform's one-line item layout, setting each row's
 * text to the element at its position. getCount is the array length, so a zero-length array gives
 * an empty list.
 */
package com.example.yunfangcar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lines of an update message, one text row each; an empty line gives an empty row.
 */
public class updateAdapter extends BaseAdapter {
    private Context context;
    private String[] lines;

    public updateAdapter(Context context, String[] lines) {
        super();
        this.context = context;
        this.lines = lines;
    }

    public int getCount() {
        return lines.length;
    }

    public Object getItem(int position) {
        return lines[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 holds a single TextView with id text1, which the next step fills.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(lines[position]);
        return convertView;
    }
}
