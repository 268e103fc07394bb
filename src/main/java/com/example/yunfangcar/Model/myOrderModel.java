/*
 * Holds one order-list result as plain mutable objects. It has an int flag in is, and a data
 * object whose orderList list carries one entry per order, with the car, pricing, payment, time
 * and status fields for that order. Nothing here validates or converts values: each getter returns
 * exactly what its setter last stored, and unset fields keep Java defaults of 0, 0.0 or null. Both
 * data and orderList are non-static inner classes, so every instance is tied to an enclosing outer
 * instance.
 */
package com.example.yunfangcar.Model;

import java.util.List;

public class myOrderModel {
    /**
     * Int flag carried beside the payload. It is 0 until setIs is called, and no code here gives
     * meaning to its values.
     */
    private int is;
    /**
     * Null until setData runs, so a caller reading getData().getOrderList() has to handle a null
     * data object first.
     */
    private data data;

    public int getIs() {
        return is;
    }

    public void setIs(int is) {
        this.is = is;
    }

    public myOrderModel.data getData() {
        return data;
    }

    public void setData(myOrderModel.data data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class. Creating it outside myOrderModel needs an existing outer
     * object, as in outer.new data(), and each instance keeps a hidden reference to that outer
     * object.
     */
    public class data {
        /**
         * Null until setOrderList runs. An empty list and a null list are different states here,
         * and nothing converts one into the other.
         */
        private List<orderList> orderList;

        public List<myOrderModel.data.orderList> getOrderList() {
            return orderList;
        }

        /**
         * Stores the caller's list reference as given, so later changes the caller makes to that
         * list show through getOrderList.
         */
        public void setOrderList(List<myOrderModel.data.orderList> orderList) {
            this.orderList = orderList;
        }

        /**
         * One order entry. It is also a non-static inner class, so a data instance must exist
         * first, as in dataObj.new orderList(); it cannot be built from myOrderModel alone.
         */
        public class orderList {
            /**
             * Numeric key of the order, separate from the String orderNumber below. It stays 0
             * when never set.
             */
            private int id;//订单id
            private String orderNumber;//订单号
            private int carId;//车dingdan的车型id
            private String buyCity;//车的提车地点
            /**
             * The only double field. Money amounts such as orderMoney are kept as Strings, so
             * comparing or summing them with guidePrice needs an explicit parse, and that parse
             * can fail on non-numeric text.
             */
            private double guidePrice;//指导价
            private String brandName;//车品牌
            private String imgUrl;//下单时车的图片
            private String carName;
            private String mobile;//手机号
            private String orderCarColour;//车的颜色
            private String orderCarDetail;//车的配置
            private int buyWay;//车的购买方式
            private int payWay;//首付方式
            /**
             * Plain int like carId; it reads 0 when no value was stored.
             */
            private int styleDetailId;
            /**
             * orderTime, payTime, cancelOrderTime and completeTime are all Strings, and none is
             * parsed or format-checked in this class.
             */
            private String orderTime;//下单时间
            private String payTime;//支付时间
            /**
             * status, matchStatus and isRefund are bare ints with no constants, ranges or checks
             * in this class, which attaches no meaning to their values.
             */
            private int status;//订单状态
            private int matchStatus;
            /**
             * Kept as text, so a value such as "12.50" is stored and returned unchanged, with no
             * rounding or numeric check.
             */
            private String orderMoney;//车总共多少钱
            private String orderValidity;//下单多久后过期
            private String payStyleDetail;//支付方式详情
            private String licenceCity;
            private String cancelOrderTime;
            private String completeTime;
            private String payBrandName;
            private String repertory;
            private String additionCondition;
            private String supplementExplain;
            /**
             * successImg is a String like imgUrl; neither is checked for format or emptiness.
             */
            private String successImg;
            private int isRefund;
            /**
             * note and the other text fields stay null when unset, not empty, so string calls on
             * them need a null check.
             */
            private String note;

            /**
             * Every accessor below is a direct read or write of one field. A null, negative or
             * out-of-range value passed to a setter is stored unchanged.
             */
            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public int getIsRefund() {
                return isRefund;
            }

            public void setIsRefund(int isRefund) {
                this.isRefund = isRefund;
            }

            public String getCompleteTime() {
                return completeTime;
            }

            public void setCompleteTime(String completeTime) {
                this.completeTime = completeTime;
            }

            public String getSuccessImg() {
                return successImg;
            }

            public void setSuccessImg(String successImg) {
                this.successImg = successImg;
            }

            public String getRepertory() {
                return repertory;
            }

            public void setRepertory(String repertory) {
                this.repertory = repertory;
            }

            public String getAdditionCondition() {
                return additionCondition;
            }

            public void setAdditionCondition(String additionCondition) {
                this.additionCondition = additionCondition;
            }

            public String getSupplementExplain() {
                return supplementExplain;
            }

            public void setSupplementExplain(String supplementExplain) {
                this.supplementExplain = supplementExplain;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(String orderTime) {
                this.orderTime = orderTime;
            }

            public String getCancelOrderTime() {
                return cancelOrderTime;
            }

            public void setCancelOrderTime(String cancelOrderTime) {
                this.cancelOrderTime = cancelOrderTime;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public int getMatchStatus() {
                return matchStatus;
            }

            public void setMatchStatus(int matchStatus) {
                this.matchStatus = matchStatus;
            }

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public String getPayStyleDetail() {
                return payStyleDetail;
            }

            public void setPayStyleDetail(String payStyleDetail) {
                this.payStyleDetail = payStyleDetail;
            }

            public String getPayBrandName() {
                return payBrandName;
            }

            public void setPayBrandName(String payBrandName) {
                this.payBrandName = payBrandName;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getBuyCity() {
                return buyCity;
            }

            public void setBuyCity(String buyCity) {
                this.buyCity = buyCity;
            }

            public int getBuyWay() {
                return buyWay;
            }

            public void setBuyWay(int buyWay) {
                this.buyWay = buyWay;
            }

            public int getCarId() {
                return carId;
            }

            public void setCarId(int carId) {
                this.carId = carId;
            }

            public double getGuidePrice() {
                return guidePrice;
            }

            public void setGuidePrice(double guidePrice) {
                this.guidePrice = guidePrice;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getLicenceCity() {
                return licenceCity;
            }

            public void setLicenceCity(String licenceCity) {
                this.licenceCity = licenceCity;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getOrderCarColour() {
                return orderCarColour;
            }

            public void setOrderCarColour(String orderCarColour) {
                this.orderCarColour = orderCarColour;
            }

            public String getOrderCarDetail() {
                return orderCarDetail;
            }

            public void setOrderCarDetail(String orderCarDetail) {
                this.orderCarDetail = orderCarDetail;
            }

            public String getOrderMoney() {
                return orderMoney;
            }

            public void setOrderMoney(String orderMoney) {
                this.orderMoney = orderMoney;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public void setOrderNumber(String orderNumber) {
                this.orderNumber = orderNumber;
            }

            public String getOrderValidity() {
                return orderValidity;
            }

            public void setOrderValidity(String orderValidity) {
                this.orderValidity = orderValidity;
            }

            public int getPayWay() {
                return payWay;
            }

            public void setPayWay(int payWay) {
                this.payWay = payWay;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getStyleDetailId() {
                return styleDetailId;
            }

            public void setStyleDetailId(int styleDetailId) {
                this.styleDetailId = styleDetailId;
            }
        }

    }

}
