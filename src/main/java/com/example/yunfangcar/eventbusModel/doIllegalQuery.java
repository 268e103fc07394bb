/*
 * Event carrying a login result as a boxed Boolean, which may be null and can be replaced through
 * setLogin.
 */
package com.example.yunfangcar.eventbusModel;

/**
 * 登录验证后
 */

public class doIllegalQuery {

    private Boolean IsLogin;

    public doIllegalQuery(Boolean isLogin) {
        IsLogin = isLogin;
    }

    public Boolean getLogin() {
        return IsLogin;
    }

    public void setLogin(Boolean login) {
        IsLogin = login;
    }
}
