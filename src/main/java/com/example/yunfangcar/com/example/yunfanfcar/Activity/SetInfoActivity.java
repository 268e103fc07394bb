/*
 * Collects a vehicle's plate province abbreviation, plate number, engine number, frame number and
 * city, checks them, posts them as a Msg on the default EventBus and closes. onCreate builds the
 * main form first, then the city picker popup, then the guide popup. The city picker copies the
 * ChinaCity.db asset into the app's databases folder when it is absent, opens it, and looks up the
 * default city's province so that row starts selected. Tapping a province reloads list_city from
 * china_city_code; tapping a city sets selected_city and province_city_text, which sendInfo later
 * reads together with the abbreviation shown in address. Both list adapters redraw from the shared
 * fields provinceIndex, list_city and selected_city.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yunfangcar.Adapter.usecar_popu_select_adapter;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.KeyboardLayout;
import com.example.yunfangcar.View.View_Dialog;
import com.example.yunfangcar.View.View_MyGridView;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.eventbusModel.Msg;
import com.example.yunfangcar.util.BaseViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SetInfoActivity extends BaseActivity {
    private ImageView doquery;//提交信息
    private ArrayList<String> list_city = new ArrayList<>();//城市列表
    private TextView usecar_city;//城市名称
    /**
     * The same object is stored in callback, so the grid click handler can pass it the chosen
     * abbreviation before asking it to redraw.
     */
    private usecar_popu_select_adapter adapter;
    private View_MyGridView gridview;//选择车牌省份简称
    private TextView address;//车牌归属
    private EditText licence_num_btn;//车牌号
    private EditText enginer_number_btn;//发动机号
    private EditText Vehicle_num_btn;//车架号
    private PopupWindow popu_selCity;//城市选择pop
    private View popu_selCityView;
    /**
     * Rows of the province list, indexed by provinceIndex. The text is also matched against the province
     * column of china_city_code and sent in Msg.
     */
    private String[] province = new String[]{"北京", "上海", "天津", "重庆", "黑龙江", "吉林", "辽宁", "内蒙古", "河北", "山西", "陕西", "山东", "新疆", "西藏", "青海", "甘肃", "宁夏", "河南", "江苏", "湖北", "浙江", "安徽", "福建", "江西", "湖南", "贵州", "四川", "广东", "云南", "广西", "海南"};

    private View guide_view;//使用指南
    private PopupWindow popu_guide;
    private SQLiteDatabase db;
    private String province_city_text;
    /**
     * Index into province, not plateAbbreviations. privince_adapter highlights the row at this index.
     */
    private int provinceIndex;//为正在被选中项的下标
    private city_adapter city_adapter;
    /**
     * Starts equal to car_city, so sendInfo's empty-city check passes without opening the picker;
     * city_adapter puts its check mark on the row whose text equals this value.
     */
    private String selected_city = constant.city1;//选中的城市
    private View_Dialog dialog;
    private OnAdapterCallback callback;
    /**
     * Shown in usecar_city at start and used by initSelCityPopuview to look up which province to
     * preselect.
     */
    private String car_city = constant.city1;//默认城市
    private String id = "";
    /**
     * Initial value handed to the grid adapter together with plateAbbreviations.
     */
    private String setProvince = "京";
    private Button delete;
    private KeyboardLayout keyboardLayout;

    /**
     * The order differs from province, so a grid position never serves as a province index; the
     * chosen entry only becomes the text of address, which sendInfo puts in front of the plate
     * number.
     */
    final String plateAbbreviations[] = {"京", "沪", "浙", "苏", "粤", "鲁", "晋", "川", "渝", "辽", "吉", "黑", "皖", "鄂", "冀", "豫", "湘", "赣", "闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼", "青", "新", "藏"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_info);
        initView();
        // Runs after initView because the city list's click handler writes to usecar_city, which
        // initView looks up.
        initSelCityPopuview();//城市选择pop
        initGuidePopuView();
    }

    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值

    private void initView() {
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度，虚拟键高度
        // For a 1920-pixel display this gives 1920 / 10 = 192 pixels.
        keyHeight = screenHeight / 10; // 弹起高度为屏幕高度的1/10
        doquery = (ImageView) findViewById(R.id.usecar_do_query);
        ImageView guide = (ImageView) findViewById(R.id.usecar_guide1);
        LinearLayout select = (LinearLayout) findViewById(R.id.usecar_select);
        LinearLayout city = (LinearLayout) findViewById(R.id.usecar_popu_city);
        LinearLayout popu_back = (LinearLayout) findViewById(R.id.usecar_popu_back);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.setinfo_rootView);

        licence_num_btn = (EditText) findViewById(R.id.car_licence_num);
        enginer_number_btn = (EditText) findViewById(R.id.enginer_number);
        Vehicle_num_btn = (EditText) findViewById(R.id.Vehicle_Identification_Number);

        usecar_city = (TextView) findViewById(R.id.usecar_city);//城市名称
        address = (TextView) findViewById(R.id.usecar_popu_add);
        usecar_city.setText(car_city);
        gridview = (View_MyGridView) findViewById(R.id.usecar_popu_grid);
        // The adapter is given the abbreviation array and setProvince as its starting value.
        adapter = new usecar_popu_select_adapter(plateAbbreviations, SetInfoActivity.this, setProvince);
        gridview.setAdapter(adapter);
        callback = adapter;
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is told the chosen text and redrawn, address shows it as the plate
                // prefix, and the grid stays hidden until usecar_select is tapped again.
                callback.setFlag(plateAbbreviations[position]);
                adapter.notifyDataSetChanged();
                address.setText(plateAbbreviations[position]);
                gridview.setVisibility(View.GONE);
            }
        });

        // All of these views are handled by onClick below, which switches on the view id.
        guide.setOnClickListener(this);
        select.setOnClickListener(this);
        city.setOnClickListener(this);
        popu_back.setOnClickListener(this);
        doquery.setOnClickListener(this);

        // The listener only posts a message, so the reaction runs later through mHandler on the
        // thread that created it.
        keyboardLayout.setOnSizeChangedListener(new KeyboardLayout.onSizeChangedListener() {
            @Override
            public void onChanged(boolean showKeyboard, int oldh, int h) {
                if (showKeyboard) {
                    mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_SHOW));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_HIDE));
                }
            }
        });
    }

    public static final int KEYBOARD_SHOW = 0X00010;
    public static final int KEYBOARD_HIDE = 0X00020;
    /**
     * KEYBOARD_SHOW logs the root layout's bounds; KEYBOARD_HIDE sets the root layout's padding
     * back to zero.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case KEYBOARD_SHOW: {
                    Log.e("TAg", "L----" + keyboardLayout.getLeft() + "\n" + "R-----" + keyboardLayout.getRight() + "\n" + "T-----" + keyboardLayout.getTop() + "\n" + "B----" + keyboardLayout.getBottom());
                    keyboardLayout.getBottom();
                    break;
                }
                case KEYBOARD_HIDE: {
                    keyboardLayout.setPadding(0, 0, 0, 0);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Full-screen guide popup with a translucent black background (ARGB alpha 0xb0). Both its back
     * image and the outside image lead to onClick, which dismisses it.
     */
    private void initGuidePopuView() {
        View popu_guide_view = LayoutInflater.from(this).inflate(R.layout.layout, null);
        ImageView popu_guide_back = (ImageView) popu_guide_view.findViewById(R.id.usecar_guide_back);//使用指南页面返回
        ImageView outside = (ImageView) popu_guide_view.findViewById(R.id.popuwindow_outside);//使用指南页面点击空白处消失
        outside.setOnClickListener(this);
        popu_guide_back.setOnClickListener(this);//使用指南页面返回点击事件
        popu_guide = new PopupWindow();
        popu_guide.setContentView(popu_guide_view);
        popu_guide.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popu_guide.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popu_guide.setOutsideTouchable(true);
        popu_guide.setFocusable(true);
        popu_guide.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    private void initSelCityPopuview() {
        //城市选择界面
        popu_selCityView = LayoutInflater.from(this).inflate(R.layout.usecar_popu_sel_city, null);
        popu_selCity = new PopupWindow();
        popu_selCity.setContentView(popu_selCityView);
        popu_selCity.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popu_selCity.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popu_selCity.setFocusable(true);
        popu_selCity.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        final String PACKAGE_NAME = getPackageName();
        File file = new File("/data/data/" + PACKAGE_NAME + "/databases/ChinaCity.db");
        // The asset is copied only when the file is missing; copydata deletes a partial file on
        // failure, so the next launch tries again.
        if (!file.exists()) {
            copydata();
        }
        // Kept open in db because each province tap queries it again.
        db = SQLiteDatabase.openDatabase("/data/data/" + PACKAGE_NAME
                + "/databases/ChinaCity.db", null,
                SQLiteDatabase.OPEN_READWRITE);
        // car_city needs a matching row in china_city_code, since the first row's province column
        // is read directly after moveToFirst.
        Cursor cursor = db.rawQuery("select * from china_city_code where city='" + car_city + "'", null);
        Log.e("```````", cursor.getCount() + "```````");
        cursor.moveToFirst();
        province_city_text = cursor.getString(cursor.getColumnIndex("province"));
        cursor.close();
        // The province column must match an entry of province exactly. If nothing matches, provinceIndex
        // keeps its default of 0, so the first row is highlighted and its cities are loaded.
        for (int i = 0; i < province.length; i++) {
            if (province[i].equals(province_city_text)) {
                provinceIndex = i;
            }
        }
        ListView listview = (ListView) popu_selCityView.findViewById(R.id.usecar_province_list);
        final privince_adapter province_adapter = new privince_adapter();//省的适配器
        listview.setAdapter(province_adapter);
        // Must come before performItemClick below, because the province click handler calls
        // city_adapter.notifyDataSetChanged and city_adapter is created here.
        initCityList();//初始化城市
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the index so privince_adapter highlights the tapped row, then replaces
                // list_city with that province's cities. selected_city is left unchanged, so the
                // earlier city is still the one submitted until a new city is tapped.
                provinceIndex = position;
                province_adapter.notifyDataSetChanged();
                Cursor c = db.rawQuery("select * from china_city_code where province='"
                        + province[position] + "'", null);
                list_city.clear();
                while (c.moveToNext()) {
                    String city = c.getString(c.getColumnIndex("city"));
                    list_city.add(city);
                }
                c.close();
                city_adapter.notifyDataSetChanged();
            }
        });
        // Simulates a tap on the preselected province so the city list holds its cities before the
        // popup is first shown; for example, a default city whose province is 上海 loads the cities
        // of index 1. getChildAt may return null before layout, and the listener does not use the
        // view.
        listview.performItemClick(listview.getChildAt(provinceIndex), provinceIndex, listview.getItemIdAtPosition(provinceIndex));
        // Scrolls the province list so the preselected row is visible.
        listview.setSelection(provinceIndex);
        popu_selCity.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies the ChinaCity.db asset in 1024-byte chunks until read returns no more bytes;
     * try-with-resources closes both streams on success and on failure.
     */
    private void copydata() {
        final String PACKAGE_NAME = getPackageName();
        File folder = new File("/data/data/" + PACKAGE_NAME + "/databases/");
        String path = "/data/data/" + PACKAGE_NAME + "/databases/";
        String name = "ChinaCity.db";
        // FileOutputStream needs the parent folder to exist, so it is created first.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (InputStream in = getResources().getAssets().open(name);
             OutputStream out = new FileOutputStream(path + name)) {
            byte[] buffer = new byte[1024];
            int len = in.read(buffer);
            while (len > 0) {
                out.write(buffer, 0, len);
                len = in.read(buffer);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so the next use copies the asset again.
            new File(path + name).delete();
        }
    }

    private void initCityList() {
        ListView listview_city = (ListView) popu_selCityView.findViewById(R.id.usecar_city_list);
        LinearLayout sel_city_back = (LinearLayout) popu_selCityView.findViewById(R.id.usecar_sel_city_back);
        sel_city_back.setOnClickListener(this);
        city_adapter = new city_adapter();//城市适配器
        // This entry only lasts until the simulated province click in initSelCityPopuview clears
        // list_city and refills it.
        list_city.add("北京");
        listview_city.setAdapter(city_adapter);
        listview_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city tap updates the visible label, the city to submit and the matching
                // province together, then redraws so the check mark moves to the tapped row.
                usecar_city.setText(list_city.get(position));
                selected_city = list_city.get(position);
                // The province is taken with its city, so the pair sent always belongs together.
                province_city_text = province[provinceIndex];
                city_adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usecar_popu_back://当前activity返回
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.close);
                break;
            case R.id.usecar_popu_city://点击城市选择项
                // Shows the city picker anchored to the setActivity_view view.
                popu_selCity.showAtLocation((View) findViewById(R.id.setActivity_view), Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.usecar_select://显示车牌省份简称选择
                gridview.setVisibility(View.VISIBLE);
                break;
            case R.id.usecar_guide1://使用指南点击事件
                popu_guide.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.usecar_do_query://提交按钮点击事件
                sendInfo();
                break;
            case R.id.popuwindow_outside:
                popu_guide.dismiss();
                break;
            case R.id.usecar_guide_back:
                popu_guide.dismiss();
                break;
            case R.id.usecar_sel_city_back://城市选择pop返回（x）键
                popu_selCity.dismiss();
                break;
            default:
                break;
        }
    }

    //校验并发送填写的信息
    private void sendInfo() {
        if (selected_city.equals("")) {
            showDialog("请选择城市！");
        } else {
            String licence_num = licence_num_btn.getText().toString().trim();//车牌号
            String engine_num = enginer_number_btn.getText().toString().trim();//发动机号
            String vehicle_num = Vehicle_num_btn.getText().toString().trim();//车架号
            if (licence_num == null || licence_num.equals("") || licence_num.length() != 6) {
                Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
            } else if (engine_num == null || engine_num.equals("")) {
                Toast.makeText(this, "请输入发动机号", Toast.LENGTH_SHORT).show();
            } else if (vehicle_num == null || vehicle_num.equals("")) {
                Toast.makeText(this, "请输入车架号", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("````heheheheheheheh````", province_city_text);
                // The Msg carries province, city, full plate, engine number and frame number; the
                // activity then closes with the submit animation.
                EventBus.getDefault().post(new Msg(province_city_text, selected_city, address.getText() + licence_num,
                        engine_num, vehicle_num));
                finish();
                overridePendingTransition(R.anim.anim, R.anim.no_anim);
            }
        }
    }

    /**
     * The dialog is created on first use and reused afterwards; its text and confirm button
     * listener are set again on each call.
     */
    private void showDialog(String str) {
        if (dialog == null) {
            dialog = new View_Dialog(this);
        }
        dialog.setContentText(str);
        dialog.setRightBtnListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The grid adapter is used through this interface, so the grid click handler can pass it the
     * selected abbreviation.
     */
    public interface OnAdapterCallback {
        public void setFlag(String text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same animation as the usecar_popu_back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * One row per entry of province. The row at provinceIndex gets a white background and the
     * highlight color. Colors are set in both branches, so a recycled row never keeps an old
     * highlight.
     */
    private class privince_adapter extends BaseAdapter {

        @Override
        public int getCount() {

            return province.length;
        }

        @Override
        public Object getItem(int position) {
            return province[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SetInfoActivity.this).inflate(R.layout.usecar_province_item, null);
            }
            TextView province_text = BaseViewHolder.get(convertView, R.id.usecar_item_province);
            province_text.setText(province[position]);
            if (provinceIndex == position) {
                province_text.setTextColor(getResources().getColor(R.color.usecar_province_item));
                province_text.setBackgroundColor(Color.WHITE);

            } else {
                province_text.setTextColor(getResources().getColor(R.color.usecar_province_item_def));
                province_text.setBackgroundColor(getResources().getColor(R.color.usecar_province_background));
            }

            return convertView;
        }
    }

    /**
     * One row per entry of list_city. A row shows the check image only when its text equals
     * selected_city, so no row is checked while another province's cities are listed. Visibility
     * is set in both branches, so recycled rows never keep a stale mark.
     */
    private class city_adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_city.size();
        }

        @Override
        public Object getItem(int position) {
            return list_city.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SetInfoActivity.this).inflate(R.layout.usecar_city_item, null);
            }
            TextView city_text = BaseViewHolder.get(convertView, R.id.usecar_item_city);
            ImageView sec_image = BaseViewHolder.get(convertView, R.id.usecar_item_city_sec);

            if (list_city.get(position).equals(selected_city)) {
                sec_image.setVisibility(View.VISIBLE);

            } else {
                sec_image.setVisibility(View.GONE);
            }
            city_text.setText(list_city.get(position));
            return convertView;
        }
    }
}
