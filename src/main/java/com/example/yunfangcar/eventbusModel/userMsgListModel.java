/*
 * Parsed message list: data holds one entry per message with its id, read status, title and send
 * time. Only data has a getter here, so is and msg are not readable from outside.
 */
package com.example.yunfangcar.eventbusModel;

import java.util.List;

/**
 * Reply of userMsgList: the user's messages.
 */
public class userMsgListModel {

    private int is;
    private String msg;
    private List<data> data;

    public List<userMsgListModel.data> getData() {
        return data;
    }

    public class data {
        private int id;
        private int status;//0 未读，1 已读
        private String msgTitle;
        private String msgSendTime;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public String getMsgSendTime() {
            return msgSendTime;
        }
    }
}
