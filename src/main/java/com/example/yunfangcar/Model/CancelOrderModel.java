/*
 * Holds the reply status in is and msg, plus one data object that describes the order as it stood
 * when it was cancelled. Every field is read through a getter, and nothing in the class writes,
 * parses or checks the values; both times stay as the reply's text.
 */
package com.example.yunfangcar.Model;

/**
 * Reply of cancelOrder: the cancelled order.
 */
public class CancelOrderModel {

    private int is;
    private String msg;
    private data data;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }

    public CancelOrderModel.data getData() {
        return data;
    }

    public class data {
        private String orderNumber;//订单号
        /**
         * carId names the car series, not the order; orderNumber is the only order key in this
         * record.
         */
        private int carId;//车系ID
        private int buyWay;//购车方式
        /**
         * guidePrice is the only numeric price here. The times and the mobile number are strings,
         * so any date comparison needs parsing first.
         */
        private double guidePrice;//厂家指导价
        private String orderCarColour;//车辆颜色
        private String buyCity;//购车城市
        private String licenceCity;//牌照城市
        private String mobile;
        private String orderCarDetail;//车款详情
        private String cancelOrderTime;//取消时间
        private String orderTime;//下单时间
        private String imgUrl;

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getCarId() {
            return carId;
        }

        public int getBuyWay() {
            return buyWay;
        }

        public double getGuidePrice() {
            return guidePrice;
        }

        public String getOrderCarColour() {
            return orderCarColour;
        }

        public String getBuyCity() {
            return buyCity;
        }

        public String getLicenceCity() {
            return licenceCity;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderCarDetail() {
            return orderCarDetail;
        }

        public String getCancelOrderTime() {
            return cancelOrderTime;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
