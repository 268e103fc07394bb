/*
 * Shows the traffic violations of one car from a list passed in the Intent under "list"; each row
 * gives date, area, act, points, fine and handled state. An empty list hides the list view and
 * shows a no-violations message instead. The delete button posts an AddCarModel event on the
 * default EventBus and then closes, so any subscriber to that event handles the result. The back
 * button and the back key close with the same animation.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunfangcar.Model.AddCarModel;
import com.example.yunfangcar.Model.UsecarModel;
import com.example.yunfangcar.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IllegalInfoActivity extends BaseActivity{

    /**
     * Filled by an unchecked cast of the serialized "list" extra; both initView and the adapter
     * read it.
     */
    private ArrayList<UsecarModel.data.list.lists> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_info);
        initView();
    }

    private void initView() {
        lists = (ArrayList<UsecarModel.data.list.lists>) getIntent().getSerializableExtra("list");
        TextView title = (TextView) findViewById(R.id.title_text);
        LinearLayout back = (LinearLayout) findViewById(R.id.back);

        ListView listView = (ListView) findViewById(R.id.illegal_info_listview);
        Button delete = (Button) findViewById(R.id.delete_info);


        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        title.setText("违章详情");
        // size() is called on the extra directly, so the launching Intent must supply "list"; a
        // size of 0 takes the empty branch.
        if (lists.size() > 0) {
            myAdapter adapter = new myAdapter();
            listView.setAdapter(adapter);
        } else {
            TextView no_illegal_info = (TextView) findViewById(R.id.no_illegal_info);
            // INVISIBLE rather than GONE keeps the list's space in the layout while the message
            // shows.
            listView.setVisibility(View.INVISIBLE);
            no_illegal_info.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_info:
               // A new AddCarModel instance is posted as the signal, and the activity finishes
               // right after posting.
               EventBus.getDefault().post(new AddCarModel());
               finish();
                overridePendingTransition(R.anim.no_anim,R.anim.close);
                break;
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.no_anim,R.anim.close);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim,R.anim.close);
        }
        return super.onKeyDown(keyCode, event);
    }

    public class myAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; every field below is overwritten, so nothing carries over
            // from an earlier row.
            if (convertView == null) {
               convertView= LayoutInflater.from(mContext).inflate(R.layout.illegai_info_item,null);
            }
            TextView time = (TextView) convertView.findViewById(R.id.illegal_time);
            TextView add = (TextView) convertView.findViewById(R.id.illegal_add);
            TextView act = (TextView) convertView.findViewById(R.id.illegal_act);
            TextView fen = (TextView) convertView.findViewById(R.id.illegal_fen);
            TextView money = (TextView) convertView.findViewById(R.id.illegal_money);
            Button handle = (Button) convertView.findViewById(R.id.illegal_handle);
            time.setText(lists.get(position).getDate());
            add.setText(lists.get(position).getArea());
            act.setText(lists.get(position).getAct());
            fen.setText(lists.get(position).getFen());
            money.setText(lists.get(position).getMoney());
            // Only the exact string "0" counts as unhandled; any other value, e.g. "1", shows 已处理
            // with the button selected. getHandled() must not be null, since equals is called on
            // it.
            if (lists.get(position).getHandled().equals("0")) {
                handle.setText("未处理");
                handle.setSelected(false);
            } else {
                handle.setText("已处理");
                handle.setSelected(true);
            }
            return convertView;
        }
    }
}
