package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of getImgUrlList: the pictures of one kind for a car series.
 */
public class CarImageModel {

    private int is;
    private String msg;
    private List<data> data;

    public List<CarImageModel.data> getData() {
        return data;
    }

    public class data {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
