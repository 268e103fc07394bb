package com.example.yunfangcar.eventbusModel;

/**
 * 登录过后刷新首页
 */

public class HomeLogin {
}
