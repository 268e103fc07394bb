package com.example.yunfangcar.Model;

/**
 * Reply of collect: adding or removing a favourite.
 */
public class CollectModel {

    private int is;
    private String msg;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }
}
