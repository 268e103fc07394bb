package com.example.yunfangcar.Model;

/**
 * Reply of queryConditionCarCount: msg carries the number of matching car series as text.
 */
public class SelectByConditionCountModel {

    private int is;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
