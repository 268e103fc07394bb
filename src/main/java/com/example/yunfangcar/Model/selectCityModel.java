package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of city: the cities the app serves.
 */
public class selectCityModel {

    private int is;
    private String msg;
    private List<data> data;

    public List<selectCityModel.data> getData() {
        return data;
    }

    public class data {
        private String cityName;

        public String getCityName() {
            return cityName;
        }
    }
}
