/*
 * Carries an order's full record: an integer `is` flag, a `msg`, and a `data` object with order
 * identity, car and brand details, prices, cities, status codes and time stamps. Values go in
 * through setters and come back through getters unchanged. No field is derived from another, and
 * nothing is checked. The nested `data` is an inner class, so it is created through an enclosing
 * PayOrderModel instance.
 */
package com.example.yunfangcar.Model;

public class PayOrderModel {

    private int is;
    private String msg;
    /**
     * The qualified type name keeps the type apart from the field of the same name; the field is
     * null until setData runs.
     */
    private PayOrderModel.data data;

    public int getIs() {
        return is;
    }

    public void setIs(int is) {
        this.is = is;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PayOrderModel.data getData() {
        return data;
    }

    public void setData(PayOrderModel.data data) {
        this.data = data;
    }


    public class data{

        /**
         * buyWay, status, payWay and matchStatus are int codes that default to 0, so an unset code
         * reads the same as a real 0. The class maps none of them to meanings.
         */
        private int buyWay;
        /**
         * Stored as text, so any leading zeros or letters are kept exactly as given.
         */
        private String orderNumber;
        private int status;
        /**
         * id, carId and styleDetailId are three separate integer keys, and setting one does not
         * change the others.
         */
        private int id;
        private int payWay;//支持的付款方式
        private String additionCondition;// 选装包
        private String supplementExplain;//补充说明
        private String imgUrl;
        /**
         * orderMoney is a String while guidePrice is a double, so any sum or comparison between
         * them needs orderMoney parsed first. A null or non-numeric value has to be handled by the
         * caller.
         */
        private String orderMoney;
        private double guidePrice;//厂家指导价
        private String mobile;
        private String carName;//车款名称
        private int carId;//车系ID
        private String buyCity;//购车城市
        private String repertory;//库存
        private String note;//备注
        private String brandName;//品牌名称
        /**
         * All times here (orderTime, cancelOrderTime, payTime, orderValidity) are plain Strings
         * with no parsing, time zone or ordering applied. For example, a cancel time earlier than
         * the order time is stored as is.
         */
        private String orderTime;//回执时间
        private String cancelOrderTime;//取消时间
        private String payTime;//购买时间
        private int styleDetailId;
        private String orderCarDetail;//车款详情
        /**
         * Described as a number but stored as text, so numeric use needs parsing.
         */
        private String payStyleDetail;//车款类型数字
        /**
         * payBrandName and brandName are independent fields; nothing here picks one over the
         * other, so the reader decides which to use.
         */
        private String payBrandName;//组合标签品牌信息 如果自定的话就是这个
        private int matchStatus;
        private String orderCarColour;//车辆颜色
        private String orderValidity;//订单到期日期
        private String licenceCity;//牌照城市

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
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
