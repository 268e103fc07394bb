package com.example.yunfangcar.Model;

import android.content.Context;

/**
 * The logged-in user, held by MyApplication. After clear() the account is "" (logged out).
 */
public class userModel {

    private String account;
    private String userName;

    public userModel(Context context, String userName, String mobile) {
        this.userName = userName;
        this.account = mobile;
    }

    public String getAccount() {
        return account;
    }

    public String getUserName() {
        return userName;
    }

    public void clear() {
        account = "";
        userName = "";
    }
}
