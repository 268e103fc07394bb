/*
 * Parsed reply for one message: is and msg are the status and its text, and data holds the title,
 * send time and content, all read through getters.
 */
package com.example.yunfangcar.eventbusModel;

/**
 * Reply of userMsgDetailById: one message.
 */
public class MessageDetailModel {

    private int is;
    private String msg;
    private data data;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }

    public MessageDetailModel.data getData() {
        return data;
    }

    public class data {
        private String msgTitle;
        private String msgSendTime;
        private String msgContent;

        public String getMsgTitle() {
            return msgTitle;
        }

        public String getMsgSendTime() {
            return msgSendTime;
        }

        public String getMsgContent() {
            return msgContent;
        }
    }
}
