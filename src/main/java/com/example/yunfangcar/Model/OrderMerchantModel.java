/*
 * Holds a list of per-dealer entries whose quote, spare amount and state are all strings, so they
 * are shown exactly as sent. dealersAdapter writes each field of one entry into one row.
 */
package com.example.yunfangcar.Model;

import java.util.List;

/**
 * The dealers quoting for an order's car.
 */
public class OrderMerchantModel {

    private int is;
    private String msg;
    private List<data> data;

    public class data {
        private String merchantName;//店面名称
        private String merchantAddress;//店址
        private String quoteCarMoney;//车的报价
        private String spareMoney;
        /**
         * isTrain is text, not a boolean, and dealersAdapter writes it straight into the row's
         * state field.
         */
        private String isTrain;
        private String additionCondition;//加装配置
        private String note;//备注

        public String getMerchantName() {
            return merchantName;
        }

        public String getMerchantAddress() {
            return merchantAddress;
        }

        public String getQuoteCarMoney() {
            return quoteCarMoney;
        }

        public String getSpareMoney() {
            return spareMoney;
        }

        public String getIsTrain() {
            return isTrain;
        }

        public String getAdditionCondition() {
            return additionCondition;
        }

        public String getNote() {
            return note;
        }
    }
}
