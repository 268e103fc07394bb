/*
 * Holds a car detail result as plain nested data: an integer `is` flag and a `data` payload. The
 * payload carries buyer and dealer counts, a publish status, a list of car detail records and a
 * list of suggested cars. Every class here only stores and returns what its setters receive, and
 * nothing computes, validates or copies values. The nested classes are inner rather than static,
 * so creating one outside its enclosing class needs an enclosing instance, e.g. `outer.new
 * data()`.
 */
package com.example.yunfangcar.Model;

import java.util.List;

public class CarMainDetailModel {

    /**
     * Defaults to 0 until setIs is called, and no value is checked.
     */
    private int is;
    /**
     * The field and its type share the name `data`, which compiles because Java keeps type and
     * variable names apart. The accessors spell the type as `CarMainDetailModel.data` to make the
     * reference plain. It is null until setData is called.
     */
    private data data;

    public int getIs() {
        return is;
    }

    public void setIs(int is) {
        this.is = is;
    }

    public CarMainDetailModel.data getData() {
        return data;
    }

    public void setData(CarMainDetailModel.data data) {
        this.data = data;
    }

    /**
     * Inner class, so each instance is tied to an enclosing CarMainDetailModel and cannot be
     * created with a bare `new data()` from a static or outside context.
     */
    public class data{

        private int buyCount;//查看已购买的人数
        private int merchantCount;//查看参与报价的经销商数量
        /**
         * An unset status reads 0, which by the rule in the comment matches "unpublished", so a
         * missing value and a real unpublished one look the same.
         */
        private int status;//是否已发布当前车款，0:未发布，1：已发布

        /**
         * Both lists are null until set, so code that iterates them should expect null as well as
         * empty. The setters store the given list itself, so later changes to that list show
         * through the getters.
         */
        private List<carDetailModel> carDetailModel;
        private List<guessLoveList> guessLoveList;

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<CarMainDetailModel.data.carDetailModel> getCarDetailModel() {
            return carDetailModel;
        }

        public void setCarDetailModel(List<CarMainDetailModel.data.carDetailModel> carDetailModel) {
            this.carDetailModel = carDetailModel;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public int getMerchantCount() {
            return merchantCount;
        }

        public void setMerchantCount(int merchantCount) {
            this.merchantCount = merchantCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<CarMainDetailModel.data.guessLoveList> getGuessLoveList() {
            return guessLoveList;
        }

        public void setGuessLoveList(List<CarMainDetailModel.data.guessLoveList> guessLoveList) {
            this.guessLoveList = guessLoveList;
        }


        /**
         * One suggested car with a price range. lowGuide and hightGuide are stored as given, and
         * nothing checks that the low value does not exceed the high one.
         */
        public class guessLoveList{

            private String carName;//车系名字
            private String ffName;//车款名字
            private double hightGuide;//最高厂家指导价
            private double lowGuide;//最低厂家指导价
            private int id;//猜你喜欢车款的主keyid
            private String imgUrl;//猜你喜欢车辆图片

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public String getFfName() {
                return ffName;
            }

            public void setFfName(String ffName) {
                this.ffName = ffName;
            }

            public double getHightGuide() {
                return hightGuide;
            }

            public void setHightGuide(double hightGuide) {
                this.hightGuide = hightGuide;
            }

            public double getLowGuide() {
                return lowGuide;
            }

            public void setLowGuide(double lowGuide) {
                this.lowGuide = lowGuide;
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
        }

        /**
         * One detail record whose money-like values are split across types: aparePrice and
         * guidePrice are doubles, while orderMoney is text.
         */
        public  class carDetailModel{


            /**
             * Kept as a String, unlike the double prices below, so it must be parsed before any
             * arithmetic or comparison with them, and it is null if never set.
             */
            private String orderMoney;
            private String additionCondition;//车款的所有选装内容
            private double aparePrice;//车款平均报价
            private String carDetailsImgurl;//车型图片
            private String carName;//车系名字
            private String ffName;//品牌名
            private double guidePrice;//厂家指导价
            /**
             * repertory, salesArea, styleYear and supplementExplain are free text, and no format
             * is enforced on them here.
             */
            private String repertory;
            private String salesArea;
            /**
             * This status is separate from data.status; each defaults to 0 and is set
             * independently.
             */
            private int status;
            private String styleDetail;//车型名字
            /**
             * styleDetailId and styleId are distinct ints, both 0 until set, so a stored 0 cannot
             * be told apart from an id that was never filled in.
             */
            private int styleDetailId;//车款的主Key
            private int styleId;
            private String styleYear;
            private String supplementExplain;

            public String getOrderMoney() {
                return orderMoney;
            }

            public void setOrderMoney(String orderMoney) {
                this.orderMoney = orderMoney;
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

            public String getSalesArea() {
                return salesArea;
            }

            public void setSalesArea(String salesArea) {
                this.salesArea = salesArea;
            }

            public String getRepertory() {
                return repertory;
            }

            public void setRepertory(String repertory) {
                this.repertory = repertory;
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

            public String getCarDetailsImgurl() {
                return carDetailsImgurl;
            }

            public void setCarDetailsImgurl(String carDetailsImgurl) {
                this.carDetailsImgurl = carDetailsImgurl;
            }

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public String getFfName() {
                return ffName;
            }

            public void setFfName(String ffName) {
                this.ffName = ffName;
            }

            public String getStyleDetail() {
                return styleDetail;
            }

            public void setStyleDetail(String styleDetail) {
                this.styleDetail = styleDetail;
            }

            public double getGuidePrice() {
                return guidePrice;
            }

            public void setGuidePrice(double guidePrice) {
                this.guidePrice = guidePrice;
            }

            public double getAparePrice() {
                return aparePrice;
            }

            public void setAparePrice(double aparePrice) {
                this.aparePrice = aparePrice;
            }

            public int getStyleId() {
                return styleId;
            }

            public void setStyleId(int styleId) {
                this.styleId = styleId;
            }

            public String getStyleYear() {
                return styleYear;
            }

            public void setStyleYear(String styleYear) {
                this.styleYear = styleYear;
            }
        }
    }


}
