package com.example.yunfangcar.Adapter;

import android.content.Context;
import android.database.Cursor;

/**
 * The latest viewed cars as grid cells in the mine tab; cells look and open their car as the
 * rows of HistoryAdapter do.
 */
public class HistoryGridAdapter extends HistoryAdapter {

    public HistoryGridAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }
}
