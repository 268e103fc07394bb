/*
 * Switches which fragment a container of the given activity displays, and returns the fragment now
 * shown, which is toFragment in every branch.
 */
package com.example.yunfangcar.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {
    /**
     *
     * @param fromFragment 源fragment
     * @param toFragment   目标fragment
     * @param layout       布局
     * @param mContext     当前fragment所在的activity
     */
    public static Fragment switchFragment(Fragment fromFragment, Fragment toFragment,int layout,FragmentActivity mContext) {
        Fragment mNewFragment = null;
        FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
        // With no current fragment, toFragment is simply added to the container and nothing goes
        // on the back stack.
        if (fromFragment == null) {
            transaction.add(layout, toFragment).commit();
            transaction.replace(layout, toFragment);
            mNewFragment = toFragment;
        }else if (!toFragment.isAdded()) {    // 先判断是否被add过
            transaction.addToBackStack(null);//加入返回栈
            transaction.hide(fromFragment).add(layout, toFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
            mNewFragment = toFragment;
        } else {
            transaction.addToBackStack(null);//加入返回栈
            transaction.hide(fromFragment).show(toFragment).commit(); // 隐藏当前的fragment，显示下一个
            mNewFragment = toFragment;

        }
        return mNewFragment;
    }


}
