/*
 * Only is and msg come back; the reply carries no order data.
 */
package com.example.yunfangcar.Model;

/**
 * Reply of deleteOrderDetail.
 */
public class DeleteOrderModel {

    private int is;
    private String msg;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }
}
