/*
 * Holds a dealer-selection result: an integer `is` flag, a `msg`, and a `data` object. That object
 * carries the order's image, style text, guide price, validity text and a list of dealer offers.
 * Each offer in `mlist` pairs a merchant's id, name and address with a quoted car amount, a
 * spareMoney value and notes. Setters store and getters return values unchanged, and nothing here
 * sorts, filters or checks the offers.
 */
package com.example.yunfangcar.Model;

import java.util.List;

public class SelectDealerModel {

    private int is;
    private String msg;
    private data data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIs() {
        return is;
    }

    public void setIs(int is) {
        this.is = is;
    }

    public SelectDealerModel.data getData() {
        return data;
    }

    public void setData(SelectDealerModel.data data) {
        this.data = data;
    }

    /**
     * Inner class, so it is created through an enclosing SelectDealerModel instance.
     */
    public class data{
        private String imgUrl;//订单图片
        private String styleDetail;//车款类型
        private double guidePrice;//指导价
        /**
         * Validity is kept as text; nothing parses it or compares it with the current time.
         */
        private String orderValidity;
        /**
         * Null until setMlist runs. The getter returns the stored list itself, so edits made to it
         * show up here.
         */
        private List<mlist> mlist;

        public String getOrderValidity() {
            return orderValidity;
        }

        public void setOrderValidity(String orderValidity) {
            this.orderValidity = orderValidity;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public double getGuidePrice() {
            return guidePrice;
        }

        public void setGuidePrice(double guidePrice) {
            this.guidePrice = guidePrice;
        }

        public String getStyleDetail() {
            return styleDetail;
        }

        public void setStyleDetail(String styleDetail) {
            this.styleDetail = styleDetail;
        }

        public List<SelectDealerModel.data.mlist> getMlist() {
            return mlist;
        }

        public void setMlist(List<SelectDealerModel.data.mlist> mlist) {
            this.mlist = mlist;
        }

        //支持的经销商列表
        public class mlist {
            /**
             * Each offer's type name matches the list field name, so the accessors refer to it as
             * SelectDealerModel.data.mlist.
             */
            private String additionCondition;//加装配置
            /**
             * id, merchantId and quoteCarId are separate ints, each 0 until set.
             */
            private int id;
            /**
             * isTrain is text rather than a boolean, so callers compare string values instead of
             * testing true or false.
             */
            private String isTrain;
            private String merchantAddress;//店址
            private int merchantId;
            private String merchantName;//店面名称
            private String note;//备注

            public int getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(int merchantId) {
                this.merchantId = merchantId;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getAdditionCondition() {
                return additionCondition;
            }

            public void setAdditionCondition(String additionCondition) {
                this.additionCondition = additionCondition;
            }

            /**
             * Declared among the methods but otherwise the same as the fields above; with no
             * initializers, its position has no effect.
             */
            private int quoteCarId;

            /**
             * quoteCarMoney and spareMoney are Strings while guidePrice is a double, so comparing
             * a quote with the guide price needs parsing first. A null amount means it was never
             * set.
             */
            private String quoteCarMoney;//车的报价
            private String spareMoney;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIsTrain() {
                return isTrain;
            }

            public void setIsTrain(String isTrain) {
                this.isTrain = isTrain;
            }

            public String getMerchantAddress() {
                return merchantAddress;
            }

            public void setMerchantAddress(String merchantAddress) {
                this.merchantAddress = merchantAddress;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public int getQuoteCarId() {
                return quoteCarId;
            }

            public void setQuoteCarId(int quoteCarId) {
                this.quoteCarId = quoteCarId;
            }

            public String getQuoteCarMoney() {
                return quoteCarMoney;
            }

            public void setQuoteCarMoney(String quoteCarMoney) {
                this.quoteCarMoney = quoteCarMoney;
            }

            public String getSpareMoney() {
                return spareMoney;
            }

            public void setSpareMoney(String spareMoney) {
                this.spareMoney = spareMoney;
            }
        }
    }


}
