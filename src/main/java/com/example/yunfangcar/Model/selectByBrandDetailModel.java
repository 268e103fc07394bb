/*
 * Returns two lists under data. produce names the makers in the order they are to be shown, and
 * carChoose lists the series, each tagged with its maker in brandName. Series are grouped under
 * makers by matching carChoose.brandName against produce.brandName; nothing else links the two
 * lists.
 */
package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of brandChooseCar: a brand's makers in display order and its car series.
 */
public class selectByBrandDetailModel {

    private int is;
    private String msg;
    private data data;

    public selectByBrandDetailModel.data getData() {
        return data;
    }

    public class data {
        private List<produce> produce;
        private List<carChoose> carChoose;

        public List<selectByBrandDetailModel.data.produce> getProduce() {
            return produce;
        }

        public List<selectByBrandDetailModel.data.carChoose> getCarChoose() {
            return carChoose;
        }

        public class produce {
            private String brandName;//厂商

            public String getBrandName() {
                return brandName;
            }
        }

        public class carChoose {
            private int id;//车系ID
            private String brandName;//厂商
            private String carName;
            private String imgUrl;
            /**
             * The guide prices are doubles for the series' range, for example 15.98 to 23.68.
             */
            private double lowGuide;
            private double hightGuide;

            public int getId() {
                return id;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getCarName() {
                return carName;
            }

            public String getImgUrl() {
                return imgUrl;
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
