/*
 * Drives a car-filter screen: single-choice rows such as price, type, country, gearbox, body,
 * displacement, drive, fuel and seats, plus eighteen feature checkboxes, all feeding one shared
 * map of query keys. Every filter change edits that map, calls initdata, and initdata posts the
 * map through Common_util.connection to the "queryConditionCarCount" endpoint. The JSON reply is
 * parsed with Gson and its message is passed through the inner handler, which writes the count
 * into the car_list button text on the main thread. The *_id fields, checkedCount and the map
 * together decide whether the clear button shows. The car_list button hands the request bean to
 * BrandDetail_activity.
 */
package com.example.yunfangcar.frament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.yunfangcar.Model.SelectByConditionCountModel;
import com.example.yunfangcar.Model.selectByConditionbean;
import com.example.yunfangcar.R;
import com.example.yunfangcar.View.MyRadioGroup;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.BrandDetail_activity;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.util.Common_util;
import com.example.yunfangcar.util.ConnectCallbackListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the CompoundButton listener for the configuration checkboxes itself, while clicks on
 * radio buttons and other buttons go to the inner Listener class, so filter state is changed from
 * two entry points that share the same fields.
 */
public class selectByCondition_fragment extends Fragment implements CompoundButton.OnCheckedChangeListener
{

    /**
     * Cached across view recreation: onCreateView returns the same instance after the first
     * inflate, which keeps every selection, id field and map entry intact when the fragment's view
     * is torn down and rebuilt.
     */
    private View root;
    /**
     * car_list shows the latest match count and opens the results screen; clear is shown while any
     * filter is set and resets all of them.
     */
    private Button car_list, clear;
    /**
     * show_more and close_more only toggle the visibility of the more_condition panel; neither
     * changes the map or sends a request.
     */
    private LinearLayout show_more, more_condition, close_more;

    /**
     * In the shown code these groups are used only through clearCheck, which unchecks a group's
     * button when a second tap on the selected option deselects it, or when clear is pressed.
     */
    private MyRadioGroup price_RadioGroup, type_RadioGroup, country_RadioGroup, speedChangeBox_RadioGroup, displacement_RadioGroup, drive_RadioGroup, fuel_RadioGroup, seat_RadioGroup, body_RadioGroup;
    private RadioGroup configuration;
    /**
     * Holds the eighteen configuration checkboxes in the order they are added in initview, so the
     * clear action can uncheck all of them in one loop.
     */
    private ArrayList<CheckBox> list;
    private CheckBox configuration_1_1, configuration_1_2, configuration_1_3, configuration_1_4, configuration_1_5,
            configuration_1_6, configuration_2_1, configuration_2_2, configuration_2_3, configuration_2_4, configuration_2_5, configuration_2_6,
            configuration_3_1, configuration_3_2, configuration_3_3, configuration_3_4, configuration_3_5, configuration_3_6;
    /**
     * The filter state sent to the server: each key is present only while its filter is set, with
     * an Integer value. Radio rows store their option number, and feature boxes store 1. The map
     * is handed to data on each initdata call.
     */
    private Map<Object, Object> map = new HashMap<>();
    /**
     * Each *_id field holds the view id of the selected button in its group, or 0 when none is
     * chosen. Android resource ids are never 0, so 0 cannot match a real button. checkedCount counts the
     * checked configuration boxes, from 0 to 18.
     */
    private int checkedCount = 0, price_id = 0, type_id = 0, country_id = 0, speed_id = 0, displance_id = 0, drive_id = 0, fuel_id = 0, seat_id = 0,body_id =0;
    /**
     * Request bean built once in onCreateView. It is sent to the count endpoint and is also passed
     * as the Serializable extra when the results screen is opened.
     */
    private selectByConditionbean data;
    /**
     * Created in onCreateView on the main thread, so messages it receives are handled there even
     * when the network callback arrives on another thread.
     */
    private handler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (root == null)
        {
            // Inflated without a parent, so the view is not attached here; the framework adds the
            // returned view to the container itself.
            root = inflater.inflate(R.layout.select_by_condition_fragment, null);
            // Must exist before initdata runs, because onFinish sends its message to this field.
            handler =new handler();
            // Wires all views and listeners before any request, so the clear button and car_list
            // exist by the time callbacks touch them.
            initview(root);
            data = new selectByConditionbean();
            // The map is still empty here, so the first request asks for the count with no filters
            // applied.
            initdata();

        }

        return root;
    }

    /**
     * Looks up every view in root, registers this fragment on the configuration checkboxes and one
     * shared Listener on all radio buttons and buttons, then fills list. The radio buttons stay
     * local because the Listener only needs their ids, which it compares through v.getId().
     */
    private void initview(View root)
    {
        show_more = root.findViewById(R.id.shou_more_condition);
        more_condition = root.findViewById(R.id.more_condition);
        close_more = root.findViewById(R.id.close_more_condition);
        clear = root.findViewById(R.id.clear);
        car_list = root.findViewById(R.id.car_list);

        price_RadioGroup = root.findViewById(R.id.prise_radiogroup);
        type_RadioGroup = root.findViewById(R.id.type_radiogroup);
        country_RadioGroup = root.findViewById(R.id.country_radiogroup);
        speedChangeBox_RadioGroup = root.findViewById(R.id.speedChangeBox_radiogroup);
        displacement_RadioGroup = root.findViewById(R.id.displacement_radiogroup);
        drive_RadioGroup = root.findViewById(R.id.drive_radiogroup);
        fuel_RadioGroup = root.findViewById(R.id.fuel_radiogroup);
        seat_RadioGroup = root.findViewById(R.id.seat_radiogroup);
        body_RadioGroup =root.findViewById(R.id.body_radiogroup);

        // Local finals: nothing outside this method keeps a reference to these buttons; only their
        // ids matter once their click listener is set.
        final RadioButton
                prise_one = root.findViewById(R.id.prise_one),
                prise_two = root.findViewById(R.id.prise_two),
                prise_three = root.findViewById(R.id.prise_Three),
                prise_four = root.findViewById(R.id.prise_four),
                prise_five = root.findViewById(R.id.prise_five),
                prise_six = root.findViewById(R.id.prise_six),
                prise_seven = root.findViewById(R.id.prise_seven),
                prise_eight = root.findViewById(R.id.prise_eight),
                type_zero = root.findViewById(R.id.type_zero),
                type_one = root.findViewById(R.id.type_one),
                type_two = root.findViewById(R.id.type_two),
                type_three = root.findViewById(R.id.type_three),
                type_four = root.findViewById(R.id.type_four),
                type_five = root.findViewById(R.id.type_five),
                type_six = root.findViewById(R.id.type_six),
                type_seven = root.findViewById(R.id.type_seven),
                type_eight = root.findViewById(R.id.type_eight),
                country_zero = root.findViewById(R.id.country_zero),
                speedChangeBox_zero = root.findViewById(R.id.speedChangeBox_zero),
                speedChangeBox_one = root.findViewById(R.id.speedChangeBox_one),
                body_zero = root.findViewById(R.id.body_zero),
                body_one = root.findViewById(R.id.body_one),
                country_one = root.findViewById(R.id.country_one),
                country_two = root.findViewById(R.id.country_two),
                displacement_zero = root.findViewById(R.id.displacement_zero),
                displacement_one = root.findViewById(R.id.displacement_one),
                displacement_two = root.findViewById(R.id.displacement_two),
                displacement_three = root.findViewById(R.id.displacement_three),
                displacement_four = root.findViewById(R.id.displacement_four),
                displacement_five = root.findViewById(R.id.displacement_five),
                drive_zero = root.findViewById(R.id.drive_zero),
                drive_one = root.findViewById(R.id.drive_one),
                drive_two = root.findViewById(R.id.drive_two),
                fuel_zero = root.findViewById(R.id.fuel_zero),
                fuel_one = root.findViewById(R.id.fuel_one),
                fuel_two = root.findViewById(R.id.fuel_two),
                fuel_three = root.findViewById(R.id.fuel_three),
                fuel_four = root.findViewById(R.id.fuel_four),
                seat_zero = root.findViewById(R.id.seat_zero),
                seat_one = root.findViewById(R.id.seat_one),
                seat_two = root.findViewById(R.id.seat_two),
                seat_three = root.findViewById(R.id.seat_three),
                seat_four = root.findViewById(R.id.seat_four);

        // Kept as fields because they are registered with this fragment and collected into list
        // below.
        configuration_1_1 = root.findViewById(R.id.configuration_1_1);
        configuration_1_2 = root.findViewById(R.id.configuration_1_2);
        configuration_1_3 = root.findViewById(R.id.configuration_1_3);
        configuration_1_4 = root.findViewById(R.id.configuration_1_4);
        configuration_1_5 = root.findViewById(R.id.configuration_1_5);
        configuration_1_6 = root.findViewById(R.id.configuration_1_6);
        configuration_2_1 = root.findViewById(R.id.configuration_2_1);
        configuration_2_2 = root.findViewById(R.id.configuration_2_2);
        configuration_2_3 = root.findViewById(R.id.configuration_2_3);
        configuration_2_4 = root.findViewById(R.id.configuration_2_4);
        configuration_2_5 = root.findViewById(R.id.configuration_2_5);
        configuration_2_6 = root.findViewById(R.id.configuration_2_6);
        configuration_3_1 = root.findViewById(R.id.configuration_3_1);
        configuration_3_2 = root.findViewById(R.id.configuration_3_2);
        configuration_3_3 = root.findViewById(R.id.configuration_3_3);
        configuration_3_4 = root.findViewById(R.id.configuration_3_4);
        configuration_3_5 = root.findViewById(R.id.configuration_3_5);
        configuration_3_6 = root.findViewById(R.id.configuration_3_6);

        // Every checkbox reports to onCheckedChanged, which switches on the box id to pick its
        // query key.
        configuration_1_1.setOnCheckedChangeListener(this);
        configuration_1_2.setOnCheckedChangeListener(this);
        configuration_1_3.setOnCheckedChangeListener(this);
        configuration_1_4.setOnCheckedChangeListener(this);
        configuration_1_5.setOnCheckedChangeListener(this);
        configuration_1_6.setOnCheckedChangeListener(this);
        configuration_2_1.setOnCheckedChangeListener(this);
        configuration_2_2.setOnCheckedChangeListener(this);
        configuration_2_3.setOnCheckedChangeListener(this);
        configuration_2_4.setOnCheckedChangeListener(this);
        configuration_2_5.setOnCheckedChangeListener(this);
        configuration_2_6.setOnCheckedChangeListener(this);
        configuration_3_1.setOnCheckedChangeListener(this);
        configuration_3_2.setOnCheckedChangeListener(this);
        configuration_3_3.setOnCheckedChangeListener(this);
        configuration_3_4.setOnCheckedChangeListener(this);
        configuration_3_5.setOnCheckedChangeListener(this);
        configuration_3_6.setOnCheckedChangeListener(this);

        // One Listener instance serves all clickable views; its onClick tells them apart by view
        // id, so a new button only needs a registration here and a case there.
        Listener listener = new Listener();
        prise_one.setOnClickListener(listener);
        prise_two.setOnClickListener(listener);
        prise_three.setOnClickListener(listener);
        prise_four.setOnClickListener(listener);
        prise_five.setOnClickListener(listener);
        prise_six.setOnClickListener(listener);
        prise_seven.setOnClickListener(listener);
        prise_eight.setOnClickListener(listener);
        type_zero.setOnClickListener(listener);
        type_one.setOnClickListener(listener);
        type_two.setOnClickListener(listener);
        type_three.setOnClickListener(listener);
        type_four.setOnClickListener(listener);
        type_five.setOnClickListener(listener);
        type_six.setOnClickListener(listener);
        type_seven.setOnClickListener(listener);
        type_eight.setOnClickListener(listener);
        country_zero.setOnClickListener(listener);
        country_one.setOnClickListener(listener);
        country_two.setOnClickListener(listener);
        speedChangeBox_zero.setOnClickListener(listener);
        speedChangeBox_one.setOnClickListener(listener);
        body_zero.setOnClickListener(listener);
        body_one.setOnClickListener(listener);
        displacement_zero.setOnClickListener(listener);
        displacement_one.setOnClickListener(listener);
        // Registration order does not matter, since each button is dispatched by its own id.
        displacement_three.setOnClickListener(listener);
        displacement_two.setOnClickListener(listener);
        displacement_four.setOnClickListener(listener);
        displacement_five.setOnClickListener(listener);
        drive_zero.setOnClickListener(listener);
        drive_one.setOnClickListener(listener);
        drive_two.setOnClickListener(listener);
        fuel_zero.setOnClickListener(listener);
        fuel_one.setOnClickListener(listener);
        fuel_two.setOnClickListener(listener);
        fuel_three.setOnClickListener(listener);
        fuel_four.setOnClickListener(listener);
        seat_zero.setOnClickListener(listener);
        seat_one.setOnClickListener(listener);
        seat_two.setOnClickListener(listener);
        seat_three.setOnClickListener(listener);
        seat_four.setOnClickListener(listener);
        // show_more and close_more open and close the extra panel. A listener is set on
        // more_condition too, so taps on the panel are consumed, but no case in onClick matches
        // its id and nothing happens.
        show_more.setOnClickListener(listener);
        more_condition.setOnClickListener(listener);
        close_more.setOnClickListener(listener);

        // car_list opens the results screen and clear resets every filter; both are handled by id
        // in the same Listener.
        car_list.setOnClickListener(listener);
        clear.setOnClickListener(listener);

        // Created after all eighteen boxes are found, so every entry is a looked-up view from
        // root.
        list = new ArrayList<CheckBox>();

        list.add(configuration_1_1);
        list.add(configuration_1_2);
        list.add(configuration_1_3);
        list.add(configuration_1_4);
        list.add(configuration_1_5);
        list.add(configuration_1_6);
        list.add( configuration_2_1);
        list.add(configuration_2_2);
        list.add(configuration_2_3);
        list.add(configuration_2_4);
        list.add(configuration_2_5);
        list.add(configuration_2_6);
        list.add(configuration_3_1);
        list.add(configuration_3_2);
        list.add(configuration_3_3);
        list.add(configuration_3_4);
        list.add(configuration_3_5);
        list.add(configuration_3_6);
    }

    /**
     * Copies the current filter map into data and posts it to constant.path +
     * "queryConditionCarCount". On success the reply is parsed into SelectByConditionCountModel
     * and its getMsg value is forwarded to the handler, which updates the button text. On failure
     * only a toast is shown. Each filter change calls this again, so several requests can be in
     * flight, and the button shows whichever reply is handled last.
     */
    private void initdata()
    {
        // Must run before the request so the bean sent reflects the filters as they stand at this
        // moment.
        data.setMap(map);
        Common_util.connection(data, constant.path + "queryConditionCarCount", new ConnectCallbackListener()
        {
            @Override
            public void onFinish(String response)
            {
                // Logs the raw reply body before parsing.
                Log.e("```````````````",response+"````rrrrrr``````````````````");
                final Gson gson = new Gson();
                // Parses the whole reply; only the msg value is used, and the handler later casts
                // it to String for display.
                SelectByConditionCountModel selectByConditionCountModel = gson.fromJson(response, SelectByConditionCountModel.class);
               // The count travels in Message.obj; no what code is set, because the handler treats
               // every message it receives the same way.
               Message message = new Message();
               message.obj =selectByConditionCountModel.getMsg();
               // Posting through the handler moves the UI update onto the main thread, where the
               // handler was created.
               handler.sendMessage(message);

            }

            // Shows a short network-error toast. The getActivity check skips the toast when the
            // fragment is no longer attached, because getActivity returns null then.
            @Override
            public void onError(Exception e)
            {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Detaches the cached root from its current parent so the next onCreateView can return the
     * same view and have it added again; a View that still has a parent cannot be added to another
     * one. Any exception from the cast or removal, such as when getParent returns null, is
     * swallowed, and super.onDestroyView still runs.
     */
    @Override
    public void onDestroyView()
    {
        try {
            if (root != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        } catch (Exception e) {
        }
        super.onDestroyView();

    }




    private void doclear()
    {
        // Hides the clear button only when no filter of any kind is left: checkedCount is 0 and every
        // group id is back to 0. Whenever a filter has just been set the condition is false, so a
        // call then leaves the button as it is.
        if (checkedCount == 0 && price_id == 0 && type_id == 0 && country_id == 0 & speed_id == 0 && displance_id == 0 && drive_id == 0 & fuel_id == 0 & seat_id == 0 && body_id == 0)
            clear.setVisibility(View.GONE);
    }

    /**
     * Handles every click except the checkboxes. Each radio case uses the same toggle: if the
     * group's id field differs from the clicked id, it stores the id, puts the option value in the
     * map and shows clear. Otherwise it zeroes the id, unchecks the group, removes the key and
     * calls doclear. Every radio case then calls initdata.
     */
    private class Listener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Dispatches on the clicked view's id; the R.id values are compile-time constants in
            // the app module, which is what lets them serve as case labels.
            switch (v.getId())
            {
                // Example: first tap on prise_one sets price_id to R.id.prise_one and
                // carPriceInterval to 1. A second tap finds price_id equal to that id, so it
                // resets price_id to 0, unchecks the row and removes the key. Tapping prise_four
                // after prise_one just overwrites the key with 4.
                case R.id.prise_one:
                    if (price_id != R.id.prise_one) {
                        price_id = R.id.prise_one;
                        map.put("carPriceInterval", 1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        price_id = 0;
                        price_RadioGroup.clearCheck();
                        map.remove("carPriceInterval");
                        doclear();
                    }
                    initdata();
                    break;
                // Same toggle with value 2; the extra doclear after showing clear finds price_id
                // nonzero and leaves the button visible.
                case R.id.prise_two:

                    if (price_id != R.id.prise_two) {
                        price_id = R.id.prise_two;
                        map.put("carPriceInterval", 2);
                        clear.setVisibility(View.VISIBLE);
                        doclear();
                    } else {
                        price_id = 0;
                        price_RadioGroup.clearCheck();
                        map.remove("carPriceInterval");
                        doclear();
                    }
                    initdata();
                    break;
                // Value 3; the view id constant here is prise_Three with a capital T, matching the
                // lookup in initview.
                case R.id.prise_Three:

                    if (price_id != R.id.prise_Three) {
                        price_id = R.id.prise_Three;
                        map.put("carPriceInterval", 3);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        price_id = 0;
                        price_RadioGroup.clearCheck();
                        map.remove("carPriceInterval");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.prise_four:

                    if (price_id != R.id.prise_four) {
                        price_id = R.id.prise_four;
                        map.put("carPriceInterval", 4);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        price_id = 0;
                        price_RadioGroup.clearCheck();
                        map.remove("carPriceInterval");
                        doclear();
                    }
                    initdata();
                    break;
                // Options five through eight follow the same pattern, sending their position, 5 to
                // 8, as carPriceInterval.
                case R.id.prise_five:
                    if (price_id != R.id.prise_five) {
                        price_id = R.id.prise_five;
                        map.put("carPriceInterval", 5);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        price_id = 0;
                        price_RadioGroup.clearCheck();
                        map.remove("carPriceInterval");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.prise_six:
                    if (price_id != R.id.prise_six) {
                        price_id = R.id.prise_six;
                        map.put("carPriceInterval", 6);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        price_id = 0;
                        price_RadioGroup.clearCheck();
                        map.remove("carPriceInterval");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.prise_seven:
                    if (price_id != R.id.prise_seven) {
                        price_id = R.id.prise_seven;
                        map.put("carPriceInterval", 7);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        price_id = 0;
                        price_RadioGroup.clearCheck();
                        map.remove("carPriceInterval");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.prise_eight:
                    if (price_id != R.id.prise_eight) {
                        price_id = R.id.prise_eight;
                        map.put("carPriceInterval", 8);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        price_id = 0;
                        price_RadioGroup.clearCheck();
                        map.remove("carPriceInterval");
                        doclear();
                    }
                    initdata();
                    break;

                //类型
                case R.id.type_zero:
                    // type_zero sends -1 under "type", while type_one through type_eight send 1 to
                    // 8; deselecting any of them removes the key.
                    if (type_id != R.id.type_zero) {
                        type_id = R.id.type_zero;
                        map.put("type", -1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        type_id = 0;
                        type_RadioGroup.clearCheck();
                        map.remove("type");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.type_one:
                    if (type_id != R.id.type_one) {
                        type_id = R.id.type_one;
                        map.put("type", 1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        type_id = 0;
                        type_RadioGroup.clearCheck();
                        map.remove("type");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.type_two:
                    if (type_id != R.id.type_two) {
                        type_id = R.id.type_two;
                        map.put("type", 2);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        type_id = 0;
                        type_RadioGroup.clearCheck();
                        map.remove("type");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.type_three:
                    if (type_id != R.id.type_three) {
                        type_id = R.id.type_three;
                        map.put("type", 3);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        type_id = 0;
                        type_RadioGroup.clearCheck();
                        map.remove("type");
                        doclear();
                    }
                    initdata();
                    break;
                // Same toggle as the other type cases: only type_id decides whether this tap
                // selects or deselects.
                case R.id.type_four:
                    if (type_id != R.id.type_four) {
                        type_id = R.id.type_four;
                        map.put("type", 4);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        type_id = 0;
                        type_RadioGroup.clearCheck();
                        map.remove("type");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.type_five:
                    if (type_id != R.id.type_five) {
                        type_id = R.id.type_five;
                        map.put("type", 5);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        type_id = 0;
                        type_RadioGroup.clearCheck();
                        map.remove("type");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.type_six:
                    if (type_id != R.id.type_six) {
                        type_id = R.id.type_six;
                        map.put("type", 6);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        type_id = 0;
                        type_RadioGroup.clearCheck();
                        map.remove("type");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.type_seven:
                    if (type_id != R.id.type_seven) {
                        type_id = R.id.type_seven;
                        map.put("type", 7);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        type_id = 0;
                        type_RadioGroup.clearCheck();
                        map.remove("type");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.type_eight:
                    if (type_id != R.id.type_eight) {
                        type_id = R.id.type_eight;
                        map.put("type", 8);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        type_id = 0;
                        type_RadioGroup.clearCheck();
                        map.remove("type");
                        doclear();
                    }
                    initdata();
                    break;
                //国别
                case R.id.country_one:
                    // The country row sends 1 and 2 for country_one and country_two and -1 for
                    // country_zero, all under the "country" key.
                    if (country_id != R.id.country_one) {
                        country_id = R.id.country_one;
                        map.put("country", 1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        country_id = 0;
                        country_RadioGroup.clearCheck();
                        map.remove("country");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.country_two:
                    if (country_id != R.id.country_two) {
                        country_id = R.id.country_two;
                        map.put("country", 2);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        country_id = 0;
                        country_RadioGroup.clearCheck();
                        map.remove("country");
                        doclear();
                    }
                    initdata();
                    break;
                // Listed after the other two country cases, but it works the same way; case order
                // in the switch has no effect.
                case R.id.country_zero:
                    if (country_id != R.id.country_zero) {
                        country_id = R.id.country_zero;
                        map.put("country", -1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        country_id = 0;
                        country_RadioGroup.clearCheck();
                        map.remove("country");
                        doclear();
                    }
                    initdata();
                    break;
                //显示更多
                case R.id.shou_more_condition:
                    // Swaps the "show more" strip for the expanded panel; no request is made
                    // because the filters are unchanged.
                    show_more.setVisibility(View.GONE);
                    more_condition.setVisibility(View.VISIBLE);
                    break;
                // Reverses the swap; selections made inside the panel stay in the map while it is
                // hidden.
                case R.id.close_more_condition:
                    more_condition.setVisibility(View.GONE);
                    show_more.setVisibility(View.VISIBLE);
                    break;
                //变速箱
                case R.id.speedChangeBox_one:
                    // Gearbox row: speedChangeBox_one sends 1 and speedChangeBox_zero sends -1
                    // under "speedChangeBox".
                    if (speed_id != R.id.speedChangeBox_one) {
                        speed_id = R.id.speedChangeBox_one;
                        map.put("speedChangeBox", 1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        speed_id = 0;
                        speedChangeBox_RadioGroup.clearCheck();
                        map.remove("speedChangeBox");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.speedChangeBox_zero:
                    if (speed_id != R.id.speedChangeBox_zero) {
                        speed_id = R.id.speedChangeBox_zero;
                        map.put("speedChangeBox", -1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        speed_id = 0;
                        speedChangeBox_RadioGroup.clearCheck();
                        map.remove("speedChangeBox");
                        doclear();
                    }
                    initdata();
                    break;
                //车体
                case R.id.body_zero:
                    // Body row: body_zero sends -1 and body_one sends 1 under "body", tracked by
                    // body_id.
                    if (body_id != R.id.body_zero) {
                        body_id = R.id.body_zero;
                        map.put("body", -1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        body_id = 0;
                        body_RadioGroup.clearCheck();
                        map.remove("body");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.body_one:
                    if (body_id != R.id.body_one) {
                        body_id = R.id.body_one;
                        map.put("body", 1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        body_id = 0;
                        body_RadioGroup.clearCheck();
                        map.remove("body");
                        doclear();
                    }
                    // Logs body_id after the toggle: the clicked id when selected, 0 when
                    // deselected.
                    Log.e("body",""+body_id);
                    initdata();
                    break;
                //排量
                case R.id.displacement_zero:
                    // Displacement row: displacement_zero sends -1 and the other five send 1 to 5
                    // under "displacement". The id field tracking this row is displance_id.
                    if (displance_id != R.id.displacement_zero) {
                        displance_id = R.id.displacement_zero;
                        map.put("displacement", -1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        displance_id = 0;
                        displacement_RadioGroup.clearCheck();
                        map.remove("displacement");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.displacement_one:
                    if (displance_id != R.id.displacement_one) {
                        displance_id = R.id.displacement_one;
                        map.put("displacement", 1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        displance_id = 0;
                        displacement_RadioGroup.clearCheck();
                        map.remove("displacement");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.displacement_two:
                    if (displance_id != R.id.displacement_two) {
                        displance_id = R.id.displacement_two;
                        map.put("displacement", 2);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        displance_id = 0;
                        displacement_RadioGroup.clearCheck();
                        map.remove("displacement");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.displacement_three:
                    if (displance_id != R.id.displacement_three) {
                        displance_id = R.id.displacement_three;
                        map.put("displacement", 3);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        displance_id = 0;
                        displacement_RadioGroup.clearCheck();
                        map.remove("displacement");
                        doclear();
                    }
                    initdata();
                    break;
                // Same toggle as the other displacement options; a tap on another option in the
                // row replaces the stored value rather than adding a second key.
                case R.id.displacement_four:
                    if (displance_id != R.id.displacement_four) {
                        displance_id = R.id.displacement_four;
                        map.put("displacement", 4);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        displance_id = 0;
                        displacement_RadioGroup.clearCheck();
                        map.remove("displacement");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.displacement_five:
                    if (displance_id != R.id.displacement_five) {
                        displance_id = R.id.displacement_five;
                        map.put("displacement", 5);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        displance_id = 0;
                        displacement_RadioGroup.clearCheck();
                        map.remove("displacement");
                        doclear();
                    }
                    initdata();
                    break;
                //驱动
                case R.id.drive_zero:
                    // Drive row: drive_zero sends -1 and drive_one and drive_two send 1 and 2
                    // under "drive".
                    if (drive_id != R.id.drive_zero) {
                        drive_id = R.id.drive_zero;
                        map.put("drive", -1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        drive_id = 0;
                        drive_RadioGroup.clearCheck();
                        map.remove("drive");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.drive_one:
                    if (drive_id != R.id.drive_one) {
                        drive_id = R.id.drive_one;
                        map.put("drive", 1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        drive_id = 0;
                        drive_RadioGroup.clearCheck();
                        map.remove("drive");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.drive_two:
                    if (drive_id != R.id.drive_two) {
                        drive_id = R.id.drive_two;
                        map.put("drive", 2);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        drive_id = 0;
                        drive_RadioGroup.clearCheck();
                        map.remove("drive");
                        doclear();
                    }
                    initdata();
                    break;
                //燃料
                case R.id.fuel_zero:
                    // Fuel row: fuel_zero sends -1 and fuel_one to fuel_four send 1 to 4 under
                    // "fuel".
                    if (fuel_id != R.id.fuel_zero) {
                        fuel_id = R.id.fuel_zero;
                        map.put("fuel", -1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        fuel_id = 0;
                        fuel_RadioGroup.clearCheck();
                        map.remove("fuel");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.fuel_one:
                    if (fuel_id != R.id.fuel_one) {
                        fuel_id = R.id.fuel_one;
                        map.put("fuel", 1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        fuel_id = 0;
                        fuel_RadioGroup.clearCheck();
                        map.remove("fuel");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.fuel_two:
                    if (fuel_id != R.id.fuel_two) {
                        fuel_id = R.id.fuel_two;
                        map.put("fuel", 2);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        fuel_id = 0;
                        fuel_RadioGroup.clearCheck();
                        map.remove("fuel");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.fuel_three:
                    if (fuel_id != R.id.fuel_three) {
                        fuel_id = R.id.fuel_three;
                        map.put("fuel", 3);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        fuel_id = 0;
                        fuel_RadioGroup.clearCheck();
                        map.remove("fuel");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.fuel_four:
                    if (fuel_id != R.id.fuel_four) {
                        fuel_id = R.id.fuel_four;
                        map.put("fuel", 4);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        fuel_id = 0;
                        fuel_RadioGroup.clearCheck();
                        map.remove("fuel");
                        doclear();
                    }
                    initdata();
                    break;
                //座位
                case R.id.seat_zero:
                    // Seat row: seat_zero sends -1 and seat_one to seat_four send 1 to 4 under
                    // "seat".
                    if (seat_id != R.id.seat_zero) {
                        seat_id = R.id.seat_zero;
                        map.put("seat", -1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        seat_id = 0;
                        seat_RadioGroup.clearCheck();
                        map.remove("seat");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.seat_one:
                    if (seat_id != R.id.seat_one) {
                        seat_id = R.id.seat_one;
                        map.put("seat", 1);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        seat_id = 0;
                        seat_RadioGroup.clearCheck();
                        map.remove("seat");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.seat_two:
                    if (seat_id != R.id.seat_two) {
                        seat_id = R.id.seat_two;
                        map.put("seat", 2);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        seat_id = 0;
                        seat_RadioGroup.clearCheck();
                        map.remove("seat");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.seat_three:
                    if (seat_id != R.id.seat_three) {
                        seat_id = R.id.seat_three;
                        map.put("seat", 3);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        seat_id = 0;
                        seat_RadioGroup.clearCheck();
                        map.remove("seat");
                        doclear();
                    }
                    initdata();
                    break;
                case R.id.seat_four:
                    if (seat_id != R.id.seat_four) {
                        seat_id = R.id.seat_four;
                        map.put("seat", 4);
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        seat_id = 0;
                        seat_RadioGroup.clearCheck();
                        map.remove("seat");
                        doclear();
                    }
                    initdata();
                    break;

                //清空状态
                case R.id.clear:
                    // Unchecks every radio row first. Because the id fields are then zeroed before
                    // the boxes are unchecked, each checkbox callback below finds all ids at 0,
                    // and doclear can hide the button once the last box is unchecked.
                    price_RadioGroup.clearCheck();
                    country_RadioGroup.clearCheck();
                    speedChangeBox_RadioGroup.clearCheck();
                    displacement_RadioGroup.clearCheck();
                    drive_RadioGroup.clearCheck();
                    fuel_RadioGroup.clearCheck();
                    seat_RadioGroup.clearCheck();
                    type_RadioGroup.clearCheck();
                    body_RadioGroup.clearCheck();

                    price_id = 0;
                    type_id = 0;
                    country_id = 0;
                    speed_id = 0;
                    displance_id = 0;
                    drive_id = 0;
                    fuel_id = 0;
                    seat_id = 0;
                    body_id = 0;

                    // Each box that was checked fires onCheckedChanged, which removes its key,
                    // decrements checkedCount, calls doclear and sends its own request; the radio
                    // keys are still in the map during those requests. Example: with three boxes
                    // checked, three requests go out here and one more after map.clear.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                    // unchecking above decrements the counter, so reset it afterwards
                    checkedCount = 0;
                    // Drops the radio-row keys, which the loop above does not touch, leaving the
                    // map empty for the final request.
                    map.clear();
                    clear.setVisibility(View.GONE);
                    // Asks for the unfiltered count, so the button text reflects the reset state.
                    initdata();
                    break;
                //查看车型
                case R.id.car_list:
                    // data carries the map from the last initdata call, which follows every filter
                    // change. The next screen therefore gets the current filters under the key
                    // constant.SER_KEY.
                    Intent mIntent = new Intent(getActivity(), BrandDetail_activity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable(constant.SER_KEY, data);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                    // Called right after startActivity so the new screen enters with R.anim.anim
                    // while this one uses R.anim.no_anim.
                    getActivity().overridePendingTransition(R.anim.anim, R.anim.no_anim);
                    break;

            }
        }
    }

    //checkbox选择
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        // This listener is registered solely on the eighteen configuration CheckBoxes in initview.
        switch (buttonView.getId())
        {
            case R.id.configuration_1_1:
                // Checking a box adds its key with 1 and bumps checkedCount; unchecking removes the key
                // and decrements checkedCount. The listener fires only on a real state change, so checkedCount
                // stays equal to the number of checked boxes.
                if (isChecked) {
                    map.put("skyLight", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("skyLight");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            // The remaining boxes follow the same pattern, each with its own key and the value 1,
            // and each change sends a new count request.
            case R.id.configuration_1_2:
                if (isChecked) {
                    map.put("childLock", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("childLock");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_1_3:
                if (isChecked) {
                    map.put("fourWheel", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("fourWheel");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_1_4:
                if (isChecked) {
                    map.put("herniaHeadlight", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("herniaHeadlight");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_1_5:
                if (isChecked) {
                    map.put("tirePressureMonitoring", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("tirePressureMonitoring");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_1_6:
                if (isChecked) {
                    map.put("paddleShift", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("paddleShift");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            // Second row of features, same handling; only the key differs per box id.
            case R.id.configuration_2_1:
                if (isChecked) {
                    map.put("gpsNavigation", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("gpsNavigation");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_2_2:
                if (isChecked) {
                    map.put("turboCharger", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("turboCharger");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_2_3:
                if (isChecked) {
                    map.put("leatherSeat", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("leatherSeat");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_2_4:
                if (isChecked) {
                    map.put("cruiseControl", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("cruiseControl");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_2_5:
                if (isChecked) {
                    map.put("automaticParking", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("automaticParking");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_2_6:
                if (isChecked) {
                    map.put("powerSeats", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("powerSeats");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            // Third row of features, same handling; the key is removed, not set to 0, when a box
            // is unchecked.
            case R.id.configuration_3_1:
                if (isChecked) {
                    map.put("rearCamera", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("rearCamera");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_3_2:
                if (isChecked) {
                    map.put("keyStart", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("keyStart");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_3_3:
                if (isChecked) {
                    map.put("esp", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("esp");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_3_4:
                if (isChecked) {
                    map.put("thermatic", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("thermatic");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_3_5:
                if (isChecked) {
                    map.put("airPurifier", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("airPurifier");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            case R.id.configuration_3_6:
                if (isChecked) {
                    map.put("childSeatInterface", 1);
                    checkedCount++;
                    clear.setVisibility(View.VISIBLE);
                } else {
                    map.remove("childSeatInterface");
                    checkedCount--;
                    doclear();
                }
                initdata();
                break;
            // Reached only for ids outside the eighteen configuration boxes; nothing changes and
            // no request is sent.
            default:
                break;
        }

    }
    /**
     * Bound to the main thread's Looper because it is constructed in onCreateView. It receives the
     * count string posted from initdata's success callback and shows it in the car_list button.
     * Example: obj "25" makes the text read "为您找到25个车型", meaning 25 car models found.
     */
    private class handler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Casts obj to String, which matches what onFinish puts there from getMsg; the text is
            // replaced on each reply.
            car_list.setText("为您找到" + (String) msg.obj + "个车型");
        }
    }
}
