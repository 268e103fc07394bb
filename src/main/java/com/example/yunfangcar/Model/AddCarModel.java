package com.example.yunfangcar.Model;

/**
 * Reply of delViolation; an empty instance is also the EventBus event that deletes the opened
 * violation record.
 */
public class AddCarModel {

    private int is;
    private String msg;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }
}
