/*
 * Returns the new order's id and its deposit as text, inside a non-static data object next to the
 * status fields.
 */
package com.example.yunfangcar.Model;

/**
 * Reply of sumbitOrder: the order just created.
 */
public class doOrderModel {

    private int is;
    private String msg;
    private data data;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }

    public doOrderModel.data getData() {
        return data;
    }

    public class data {
        /**
         * An int id, unlike CancelOrderModel, which identifies orders by the string orderNumber.
         */
        private int id;//订单id
        private String orderMoney;//订金

        public int getId() {
            return id;
        }

        public String getOrderMoney() {
            return orderMoney;
        }
    }
}
