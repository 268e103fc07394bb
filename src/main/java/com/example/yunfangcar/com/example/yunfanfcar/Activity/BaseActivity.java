/*
 * Base for the app's screens: a FragmentActivity with no title bar that is also a click listener,
 * so subclasses can pass this to setOnClickListener and override onClick. mContext holds the
 * activity for toasts and helpers.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.example.yunfangcar.View.View_ProgressDialog;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public Activity mContext = null;
    public View_ProgressDialog pd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    public void showProgress(int resID, boolean canBack) {
        // Any dialog still held is cancelled first, so showing a new progress message replaces the
        // old one rather than stacking it.
        if (pd != null) {
            pd.cancel();
        }
        pd = new View_ProgressDialog(this, getResources().getString(resID));
        pd.show();
    }
    public void showToast(String toast){
        // Null or empty text shows no toast at all.
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }
    }
}
