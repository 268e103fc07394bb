/*
 * Returns one picture URL and a list of colour choices for the order form; each choice pairs a
 * name with a hex colour string.
 */
package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of buyCar: the order form of a style, its picture and its colours.
 */
public class SubmitOrderModel {

    private int is;
    private String msg;
    private data data;

    public int getIs() {
        return is;
    }

    public SubmitOrderModel.data getData() {
        return data;
    }

    public class data {
        private String buyCarImgUrl;
        private List<cllist> cllist;

        public String getBuyCarImgUrl() {
            return buyCarImgUrl;
        }

        public List<SubmitOrderModel.data.cllist> getCllist() {
            return cllist;
        }

        public class cllist {
            private String colourName;//颜色名称
            /**
             * A value such as "#1A2B3C" is in the form android.graphics.Color.parseColor accepts;
             * that call throws for a string it cannot parse.
             */
            private String aryValue;//颜色值 #RRGGBB

            public String getColourName() {
                return colourName;
            }

            public String getAryValue() {
                return aryValue;
            }
        }
    }
}
