/*
 * Hosts the login, forgot-password and register fragments in one container and switches between
 * them. Fragments call setFlag through the OnFragmentHomeCallback interface: 1 shows login, 2 a
 * new forgot-password fragment, 3 register. Each switch goes through switchFragment, which records
 * the target in mCurrentFragment. Once a fragment is showing, a switch hides it and adds or shows
 * the target on the back stack. The back key closes the activity while login is visible and
 * otherwise returns to login.
 */
package com.example.yunfangcar.com.example.yunfanfcar.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.example.yunfangcar.R;
import com.example.yunfangcar.frament.Login_fragment;
import com.example.yunfangcar.frament.forget_fragment;
import com.example.yunfangcar.frament.register_fragment;

public class Login_activity extends BaseActivity implements Login_fragment.OnFragmentHomeCallback{
    private Login_fragment login_fragment;
    private forget_fragment forget_fragment;
    private register_fragment register_fragment;
    /**
     * Fragment currently shown; null until the first switch in onCreate, which makes
     * switchFragment take its path without hide or back stack.
     */
    private Fragment mCurrentFragment;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_activity);
        if (login_fragment == null) {
            login_fragment = new Login_fragment();
        }
        switchFragment(mCurrentFragment, login_fragment);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // On the login screen, back finishes the activity. From any other fragment it switches
            // back to login instead of popping the back stack, and returning false keeps
            // super.onKeyDown from running.
            if (login_fragment.isVisible()) {
                finish();
                overridePendingTransition(R.anim.no_anim,R.anim.close);
            } else {
                if (login_fragment == null) {
                    login_fragment = new Login_fragment();
                }
                switchFragment(mCurrentFragment, login_fragment);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void switchFragment(Fragment from, Fragment to) {
        mCurrentFragment = switchFragment(from, to, R.id.Login_frame, this);
    }
    public void close() {
        finish();
        overridePendingTransition(R.anim.no_anim,R.anim.close);
    }
    @Override
    public void setFlag(int flag) {
        switch(flag) {
            case 1:
                if (login_fragment == null) {
                    login_fragment = new Login_fragment();
                }
                switchFragment(mCurrentFragment, login_fragment);
                break;
            case 2:
                // Unlike login and register, a new forgot-password fragment is made on each
                // request, so it is always added rather than shown again.
                forget_fragment = new forget_fragment();
                switchFragment(mCurrentFragment, forget_fragment);
                break;
            case 3:
                if (register_fragment == null) {
                    register_fragment = new register_fragment();
                }
                switchFragment(mCurrentFragment, register_fragment);
                break;
        }
    }
    /**
     * Returns the target so the caller can record it as current. Leaving login plays anim on
     * entry, going back to login plays close, and a switch between forgot-password and register
     * sets no custom animation.
     */
    public Fragment switchFragment(Fragment from, Fragment to, int layout, FragmentActivity activity) {

        FragmentTransaction transaction = (activity).getSupportFragmentManager().beginTransaction();
        if (from == null) {
            transaction.add(layout, to).commit();
            transaction.replace(layout, to);
        } else {
            if (from == login_fragment) {
                transaction.setCustomAnimations(R.anim.anim, R.anim.no_anim,R.anim.anim,R.anim.no_anim);
            }else if(to==login_fragment){
                transaction.setCustomAnimations(R.anim.no_anim,R.anim.close,R.anim.no_anim,R.anim.close);
            }
            // A fragment already added is shown again with its existing state; otherwise it is
            // added. Both paths hide the source fragment and push the transaction onto the back
            // stack.
            if (!to.isAdded()) {
                transaction.addToBackStack(null); // 可以回退
                transaction.hide(from).add(layout, to).commit();
            } else {
                transaction.addToBackStack(null); // 可以回退
                transaction.hide(from).show(to).commit();
            }
        }
        return to;
    }
}
