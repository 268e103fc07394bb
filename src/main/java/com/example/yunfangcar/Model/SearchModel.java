package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of getCarBySearch: the car series whose names match the search word.
 */
public class SearchModel {

    private int is;
    private String msg;
    private List<data> data;

    public int getIs() {
        return is;
    }

    public List<SearchModel.data> getData() {
        return data;
    }

    public class data {
        private int id;//车系ID
        private String ffName;//品牌名称
        private String carName;//车系名称
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getFfName() {
            return ffName;
        }

        public String getCarName() {
            return carName;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
