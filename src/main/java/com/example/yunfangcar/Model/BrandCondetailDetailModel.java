/*
 * Nests the reply as a data object that holds a list of series entries; callers reach an entry
 * through getData().getList(). The nested classes are non-static, so each entry belongs to an
 * enclosing data instance.
 */
package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of conditionChooseCarList: one page of the car series that match the chosen conditions.
 */
public class BrandCondetailDetailModel {

    private int is;
    private String msg;
    private data data;

    public BrandCondetailDetailModel.data getData() {
        return data;
    }

    public class data {
        private List<list> list;

        public List<BrandCondetailDetailModel.data.list> getList() {
            return list;
        }

        public class list {
            private int id;//车系ID
            private String imgUrl;
            private String ffName;//品牌名称
            private String carName;//车系名称
            /**
             * Both ends are in units of 万 (ten thousand); for example, lowGuide 12.5 and
             * hightGuide 18.9 mean 125,000 to 189,000.
             */
            private double lowGuide;//最低指导价（万）
            private double hightGuide;//最高指导价（万）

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
}
