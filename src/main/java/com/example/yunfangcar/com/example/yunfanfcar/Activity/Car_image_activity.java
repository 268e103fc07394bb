/*
 * Shows a car's pictures in four tabs, each a RadioButton that brings up its own fragment in
 * R.id.car_image_contain. Every fragment is built lazily on first use with the car id from the
 * "id" extra in its arguments, then kept and reused. FragmentUtils.switchFragment does the swap
 * and returns the fragment that is now shown, which mCurrentFragment stores for the next switch.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.example.yunfangcar.R;
import com.example.yunfangcar.frament.Car_image3_fragment;
import com.example.yunfangcar.frament.Car_image4_fragment;
import com.example.yunfangcar.frament.car_image1_fragment;
import com.example.yunfangcar.frament.car_image2_Fragment;
import com.example.yunfangcar.util.FragmentUtils;

public class Car_image_activity extends BaseActivity {
    private car_image1_fragment car_image1_fragment;
    private car_image2_Fragment car_image2_fragment;
    private Car_image3_fragment car_image3_fragment;
    private Car_image4_fragment car_image4_fragment;
    /**
     * Starts as null, so the first switch in onCreate passes null as the outgoing fragment; after
     * that it holds whatever FragmentUtils returned.
     */
    private Fragment mCurrentFragment;
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_image_activity);
        // Defaults to 0 when no "id" extra is given, and that value goes into every fragment's
        // arguments.
        id=getIntent().getIntExtra("id",0);
        // The field is always null in a fresh instance, so the first tab's fragment is created
        // here and shown before the buttons are wired.
        if(car_image1_fragment ==null)
        {
            Bundle bundle=new Bundle();
            bundle.putInt("id",id);
            car_image1_fragment =car_image1_fragment.newInstance(bundle);
        }
        switchFragment(mCurrentFragment,car_image1_fragment);
        initview();

    }

    private void initview() {
        LinearLayout back=(LinearLayout)findViewById(R.id.back);
        RadioButton car_image_1=(RadioButton)findViewById(R.id.car_image_1);
        RadioButton car_image_2=(RadioButton)findViewById(R.id.car_image_2);
        RadioButton car_image_3=(RadioButton)findViewById(R.id.car_image_3);
        RadioButton car_image_4=(RadioButton)findViewById(R.id.car_image_4);
        car_image_1.setOnClickListener(this);
        car_image_2.setOnClickListener(this);
        car_image_3.setOnClickListener(this);
        car_image_4.setOnClickListener(this);
        back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_image_1:
                // Each tab keeps the same null check so a fragment is built once, with the car id
                // bundled, and a later tap only switches back to it.
                if (car_image1_fragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    car_image1_fragment = car_image1_fragment.newInstance(bundle);
                }
                switchFragment(mCurrentFragment,car_image1_fragment);
                break;
            case R.id.car_image_2:
                if (car_image2_fragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    car_image2_fragment = car_image2_Fragment.newInstance(bundle);
                }
                switchFragment(mCurrentFragment,car_image2_fragment);
                break;
            case R.id.car_image_3:
                if (car_image3_fragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    car_image3_fragment = Car_image3_fragment.newInstance(bundle);
                }
                switchFragment(mCurrentFragment,car_image3_fragment);
                break;
            case R.id.car_image_4:
                if (car_image4_fragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    car_image4_fragment = Car_image4_fragment.newInstance(bundle);
                }
                switchFragment(mCurrentFragment,car_image4_fragment);
                break;
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.close);
                break;
        }
    }

    /**
     * The returned fragment becomes the current one; switching to the fragment already shown still
     * goes through FragmentUtils.
     */
    public void switchFragment(Fragment from, Fragment to) {
        mCurrentFragment = FragmentUtils.switchFragment(from, to, R.id.car_image_contain, this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the closing animation; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.close);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
