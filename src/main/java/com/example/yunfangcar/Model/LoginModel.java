/*
 * Stores a login result: an integer `is` flag, a `msg` string, and a `data` record with the user's
 * name, mobile number, order car detail and image URL. All of these pass through setters and
 * getters unchanged.
 */
package com.example.yunfangcar.Model;

public class LoginModel {

    /**
     * Reads 0 until setis is called.
     */
    private int is;
    private String msg;
    private data data;

    public int getis() {
        return is;
    }

    public void setis(int is) {
        this.is = is;
    }

    public String getmsg() {
        return msg;
    }

    public void setmsg(String msg) {
        this.msg = msg;
    }

    public LoginModel.data getdata() {
        return data;
    }

    public void setdata(LoginModel.data data) {
        this.data = data;
    }



    /**
     * Inner class, so an instance needs an enclosing LoginModel. Every field is a String and stays
     * null until set.
     */
    public class data{
        private String userName;
        private String mobile;
        private String orderCarDetail;
        private String imgUrl;


        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getOrderCarDetail() {
            return orderCarDetail;
        }

        public void setOrderCarDetail(String orderCarDetail) {
            this.orderCarDetail = orderCarDetail;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }


    }

}
