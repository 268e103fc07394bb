/*
 * Each entry pairs a series id with its display name, and getData returns the entries in the order
 * the reply gives them.
 */
package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of getSearchHotWord: the car series most searched for.
 */
public class HotSearchModel {

    private int is;
    private String msg;
    private List<data> data;

    public int getIs() {
        return is;
    }

    public List<HotSearchModel.data> getData() {
        return data;
    }

    public class data {
        private int id;//车系ID
        private String carName;

        public int getId() {
            return id;
        }

        public String getCarName() {
            return carName;
        }
    }
}
