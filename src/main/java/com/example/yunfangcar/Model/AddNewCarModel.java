package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of addCheckViolation: the car just added for violation look-up, with its records.
 */
public class AddNewCarModel {

    private int is;
    private String msg;
    private List<data> data;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }

    public List<AddNewCarModel.data> getData() {
        return data;
    }

    /**
     * One violation record set, the same as UsecarModel.data.list.
     */
    public class data extends UsecarModel.data.list {
    }
}
