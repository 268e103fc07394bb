/*
 * Carries the share reply: is is the status, read through getIs, and data holds the title, content
 * and Android link used for the share.
 */
package com.example.yunfangcar.Model;

/**
 * Reply of shareBuyCar: the content of the WeChat share.
 */
public class shareModel {

    private int is;
    private String msg;
    private data data;

    public int getIs() {
        return is;
    }

    public shareModel.data getData() {
        return data;
    }

    public class data {
        private String title;
        private String content;
        private String androidUrl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }
    }
}
