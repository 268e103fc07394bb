/*
 * Event carrying the inputs of one lookup (province, city, plate number, engine number and vehicle
 * identification code), fixed by the constructor and exposed only through getters, since the class
 * has no setters.
 */
package com.example.yunfangcar.eventbusModel;

/**
 * 选择查询城市
 */

public class Msg {

    private String province; //省

    private String city; //市

    private String phpm; //车牌号

    private String engine_num; //发动机号

    private String vehicle_num; //车辆识别代号

    /**
     * Arguments are stored unchecked, so a null is returned as it was passed.
     */
    public Msg(String province, String city, String phpm, String engine_num, String vehicle_num) {
        this.province = province;
        this.city = city;
        this.phpm = phpm;
        this.engine_num = engine_num;
        this.vehicle_num = vehicle_num;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getPhpm() {
        return phpm;
    }

    public String getEngine_num() {
        return engine_num;
    }

    public String getVehicle_num() {
        return vehicle_num;
    }
}
