/*
 * Nests the weather and the car records under data. wResult gives the weather for the city, and
 * list holds one entry per car, each with its totals and an ArrayList of single violations.
 * getObject rebuilds a car entry from loose values by filling its private fields directly, which
 * Java allows because both classes sit inside one top-level class. Only list and lists implement
 * Serializable; wResult does not, so a car entry can be put in an Intent without the weather.
 */
package com.example.yunfangcar.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of checkViolation1 and getInterfaceJson: the city's weather and the user's cars with their
 * violation records. The record classes are static and Serializable: the records go into an Intent.
 */
public class UsecarModel {

    private int is;
    private String msg;
    private data data;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }

    public UsecarModel.data getData() {
        return data;
    }

    /**
     * data is static, so it and the list entries that getObject builds need no UsecarModel
     * instance around them.
     */
    public static class data {
        private wResult wResult;
        private List<list> list;

        public UsecarModel.data.wResult getwResult() {
            return wResult;
        }

        public List<UsecarModel.data.list> getList() {
            return list;
        }

        /**
         * Builds a record set from the one addCheckViolation returns.
         */
        public UsecarModel.data.list getObject(String cityName, String engineNumber, String frameNumber, String hphm,
                                               String sumFen, String sumHandled, String sumMoney, int id,
                                               ArrayList<UsecarModel.data.list.lists> lists) {
            // list is a static nested class, so new list() needs no enclosing instance; the lists
            // argument is stored as given, not copied.
            list object = new list();
            object.cityName = cityName;
            object.engineNumber = engineNumber;
            object.frameNumber = frameNumber;
            object.hphm = hphm;
            object.sumFen = sumFen;
            object.sumHandled = sumHandled;
            object.sumMoney = sumMoney;
            object.id = id;
            object.lists = lists;
            return object;
        }

        /**
         * wResult is a non-static inner class and is not Serializable; it exists only inside a
         * data instance.
         */
        public class wResult {
            private String temperature;
            private String dayPictureUrl;//天气图标
            private String weather;

            public String getTemperature() {
                return temperature;
            }

            public String getDayPictureUrl() {
                return dayPictureUrl;
            }

            public String getWeather() {
                return weather;
            }
        }

        public static class list implements Serializable {
            private int id;
            private String cityName;
            private String engineNumber;//发动机号
            private String frameNumber;//车架号
            private String hphm;//车牌号
            /**
             * The totals are strings, for example sumFen "6" and sumMoney "200", so they must be
             * parsed before any arithmetic.
             */
            private String sumFen;//共扣分
            private String sumHandled;//未处理条数
            private String sumMoney;//共罚款
            /**
             * Declared as ArrayList rather than List so the field's own type is Serializable and
             * the whole entry, with its violations, can be serialized.
             */
            private ArrayList<lists> lists;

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

            public static class lists implements Serializable {
                private String date;
                private String area;//地点
                private String act;//行为
                private String fen;//扣分
                private String money;//罚款
                /**
                 * A string code: compare it with the string "0", not as a number.
                 */
                private String handled;//"0" 未处理

                public String getDate() {
                    return date;
                }

                public String getArea() {
                    return area;
                }

                public String getAct() {
                    return act;
                }

                public String getFen() {
                    return fen;
                }

                public String getMoney() {
                    return money;
                }

                public String getHandled() {
                    return handled;
                }
            }
        }
    }
}
