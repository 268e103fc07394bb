/*
 * Returns a small data object alongside the status fields, holding the brand-and-series text, the
 * style text and a picture URL for the order.
 */
package com.example.yunfangcar.Model;

/**
 * Reply of payAndCarMentioned: the order whose car was picked up.
 */
public class FinalModel {

    private int is;
    private String msg;
    private data data;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }

    public FinalModel.data getData() {
        return data;
    }

    /**
     * data is a non-static inner class, so an instance exists only inside a FinalModel.
     */
    public class data {
        private String payBrandName;//品牌车系
        private String payStyleDetail;//车款
        private String imgUrl;

        public String getPayBrandName() {
            return payBrandName;
        }

        public String getPayStyleDetail() {
            return payStyleDetail;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
