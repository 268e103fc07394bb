package com.example.yunfangcar.Model;

/**
 * Reply of userMsgCount: data is the number of unread messages.
 */
public class UserMsgCount {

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
