/*
 * Keeps at most one history row per fid in the caller's SQLite database, and closes that database
 * once the write is done.
 */
package com.example.yunfangcar.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DbHelperUtil {

	/**
	 * 保存history记录：已存在该fid时只更新时间，否则插入新记录，最后关闭数据库
	 */
	public static void insertData(SQLiteDatabase db, int fid, String imgurl, String name, long time){
		String sql = "select * from history where fid="+fid;
		Cursor cursor = db.rawQuery(sql,null);
		if (cursor.getCount()>0){
			// On a repeated fid, the imgurl and name stored the first time stay unchanged; only
			// time is overwritten.
			sql = "update history set time="+time+" where fid="+fid;
			db.execSQL(sql);
		}else {
			ContentValues values = new ContentValues();
			values.put("fid", fid);
			values.put("imgurl", imgurl);
			values.put("name", name);
			values.put("time", time);
			db.insert("history",null,values);
			Log.e("````````````","```````do insert`````");
		}
		cursor.close();
		// The caller's database handle is closed here, so it must be reopened before any further
		// use.
		db.close();
	}
}
