/*
 * Holds a registration result as just an integer `is` flag and a `msg` string, with no data
 * payload.
 */
package com.example.yunfangcar.Model;

public class doRegistModel {
    //注册的bean
    private int is;
    private String msg;

    public int getis() {
        return is;
    }

    public void setis(int is) {
        this.is = is;
    }

    public String getmsg() {
        return msg;
    }

    public void setmsg(String msg) {
        this.msg = msg;
    }
}
