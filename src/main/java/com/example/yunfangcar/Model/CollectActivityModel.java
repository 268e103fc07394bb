/*
 * Carries a flat list of favourite series, each with an id, a picture, the brand and series names
 * and a guide-price range. getData returns the list as held.
 */
package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of myCollect: the user's favourite car series.
 */
public class CollectActivityModel {

    private int is;
    private String msg;
    private List<data> data;

    public List<CollectActivityModel.data> getData() {
        return data;
    }

    public class data {
        private int id;//车系ID
        private String imgUrl;
        private String ffName;//品牌名称
        private String carName;//车系名称
        /**
         * lowGuide and hightGuide are the two ends of the series' guide-price range, for example
         * 8.0 to 11.5.
         */
        private double lowGuide;
        private double hightGuide;

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getFfName() {
            return ffName;
        }

        public String getCarName() {
            return carName;
        }

        public double getLowGuide() {
            return lowGuide;
        }

        public double getHightGuide() {
            return hightGuide;
        }
    }
}
