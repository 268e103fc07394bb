/*
 * Callback for a location lookup, reporting failure or the resulting location string.
 */
package com.example.yunfangcar.imp;

public interface locationListener {
    //定位信息获取失败的方法
    void onfail();

    //定位信息获取成功的方法
    void onsuccess(String location);
}
