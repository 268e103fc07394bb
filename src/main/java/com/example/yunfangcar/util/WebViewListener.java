/*
 * Visibility callbacks so an owner can react when a screen is hidden or shown.
 */
package com.example.yunfangcar.util;

public interface WebViewListener {
    //界面隐藏时回调
    void onNotShow();

    //界面显示时回调
    void onShow();

}
