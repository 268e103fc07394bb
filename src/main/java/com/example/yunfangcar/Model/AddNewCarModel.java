package com.example.yunfangcar.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of addCheckViolation: the car just added for violation look-up, with its records.
 */
public class AddNewCarModel {

    private int is;
    private String msg;
    private List<data> data;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }

    public List<AddNewCarModel.data> getData() {
        return data;
    }

    /**
     * One violation record set, with the same fields as UsecarModel.data.list.
     */
    public class data {
        private int id;
        private String cityName;
        private String engineNumber;//发动机号
        private String frameNumber;//车架号
        private String hphm;//车牌号
        private String sumFen;//共扣分
        private String sumHandled;//未处理条数
        private String sumMoney;//共罚款
        private ArrayList<UsecarModel.data.list.lists> lists;

        public int getId() {
            return id;
        }

        public String getCityName() {
            return cityName;
        }

        public String getEngineNumber() {
            return engineNumber;
        }

        public String getFrameNumber() {
            return frameNumber;
        }

        public String getHphm() {
            return hphm;
        }

        public String getSumFen() {
            return sumFen;
        }

        public String getSumHandled() {
            return sumHandled;
        }

        public String getSumMoney() {
            return sumMoney;
        }

        public ArrayList<UsecarModel.data.list.lists> getLists() {
            return lists;
        }
    }
}
