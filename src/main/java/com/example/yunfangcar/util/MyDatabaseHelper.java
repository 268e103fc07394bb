/*
 * Opens the SQLite database under the caller's name and version and, when the file is first
 * created, builds the history table with an autoincrement _id plus fid, image URL, name and
 * integer time columns.
 */
package com.example.yunfangcar.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 浏览记录数据库：表history，每辆车(fid)一行
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    private static final String CREATE_HISTORY = "create table history(_id integer primary key autoincrement, "
            + "fid integer, imgurl text, name text, time integer)";

    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
