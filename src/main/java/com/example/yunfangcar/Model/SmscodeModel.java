/*
 * Holds an SMS code result: an integer `is` flag, a `msg`, and a `data` object holding one smsCode
 * string.
 */
package com.example.yunfangcar.Model;

public class SmscodeModel {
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

    public SmscodeModel.data getdata() {
        return data;
    }

    public void setdata(SmscodeModel.data data) {
        this.data = data;
    }



    /**
     * Private inner class, so only SmscodeModel's own code can name this type, even though getdata
     * is public.
     */
    private class data{

        private String smsCode;

        public String getsmsCode() {
            return smsCode;
        }

        public void setsmsCode(String smsCode) {
            this.smsCode = smsCode;
        }
    }
}
