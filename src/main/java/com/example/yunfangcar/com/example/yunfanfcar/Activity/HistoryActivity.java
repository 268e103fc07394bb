/*
 * Lists recently viewed cars from the local SQLite "history" database. onCreate binds the title
 * and back button, then queries the 30 newest rows by time and hands the Cursor straight to
 * HistoryAdapter. The list is read once when the activity is created, not on resume.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunfangcar.Adapter.HistoryAdapter;
import com.example.yunfangcar.R;
import com.example.yunfangcar.util.MyDatabaseHelper;

public class HistoryActivity extends BaseActivity {

    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initview();
        initdata();
    }

    /**
     * 控件初始化
     */
    private void initview() {
        listview = (ListView) findViewById(R.id.history_listview);
        View back = findViewById(R.id.back);
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("最近浏览");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_anim,R.anim.close);
            }
        });

    }

    private void initdata() {
        MyDatabaseHelper dbHelper = new MyDatabaseHelper(this, "history", null, 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // "where 1=1" applies no filter; descending order on time with limit 30 keeps the 30 most
        // recent entries.
        Cursor cursor = db.rawQuery("select * from history where 1=1 order by time desc limit 30", null);
        // The adapter receives the Cursor itself; neither the cursor nor the database is closed in
        // this method.
        HistoryAdapter adapter = new HistoryAdapter(this, cursor);
        listview.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim,R.anim.close);
            // Returning false skips super.onKeyDown for the back key once the activity is finished
            // with the close animation.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
