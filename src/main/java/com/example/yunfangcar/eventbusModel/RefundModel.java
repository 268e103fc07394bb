/*
 * Status-only reply: is gives the result code and msg its text.
 */
package com.example.yunfangcar.eventbusModel;

/**
 * Reply of continueWait and orderRefund.
 */
public class RefundModel {

    private int is;
    private String msg;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }
}
