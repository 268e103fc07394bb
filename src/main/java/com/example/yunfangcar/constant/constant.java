/*
 * Shared static settings: the REST base path that request URLs are built on, mutable default city
 * names, a password pattern and the download directory.
 */
package com.example.yunfangcar.constant;

import android.os.Environment;

/**
 * 常量
 */

public class constant {

    public static final String SER_KEY = "com.tutor.objecttran.ser";
    public static String city = "广州";
    public static String city1 = "广州";
    public static String path = "http://203.0.113.10:8082/yfqc/rest/app/";


    public static String date = "";

    /**
     * The two lookaheads reject input with no letter or with no digit, and the length must be 6 to
     * 16.
     */
    public static String MATCH_PASSWORD = "^(?![^a-zA-Z]+$)(?!\\D+$).{6,16}$"; //密码验证规则


    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/yunFangCar/download";


}
