package com.example.yunfangcar.Model;

/**
 * Reply of userCount: data is the number of users.
 */
public class UserCount {

    private int is;
    private String msg;
    private int data;

    public int getIs() {
        return is;
    }

    public int getData() {
        return data;
    }
}
