/*
 * Gives two separate lists under data. year holds the model years on offer, and datail holds
 * groups of styles, each group being a name plus its detailList. A single style is reached as
 * getData().getDatail().get(g).getDetailList().get(s), and its styleDetailId identifies that exact
 * style. All nested classes are non-static inner classes.
 */
package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of getStyleList and getStyleListByYear: the model years and the styles grouped by name.
 */
public class DetailSelectCarModel {

    private int is;
    private String msg;
    private data data;

    public int getIs() {
        return is;
    }

    public String getMsg() {
        return msg;
    }

    public DetailSelectCarModel.data getData() {
        return data;
    }

    public class data {
        /**
         * A year entry holds only the year text; the styles in datail carry no year field, so the
         * two lists are not linked by any key.
         */
        private List<year> year;
        private List<datail> datail;

        public List<DetailSelectCarModel.data.year> getYear() {
            return year;
        }

        public List<DetailSelectCarModel.data.datail> getDatail() {
            return datail;
        }

        public class year {
            private String styleYear;//年款

            public String getStyleYear() {
                return styleYear;
            }
        }

        public class datail {
            private String styleName;//分组名称
            private List<detailList> detailList;

            public String getStyleName() {
                return styleName;
            }

            public List<DetailSelectCarModel.data.datail.detailList> getDetailList() {
                return detailList;
            }

            public class detailList {
                private int styleDetailId;
                private String styleDetail;//车款名称
                private String engine;
                /**
                 * guidePrice is a number but aparePrice is a string, both in 万. Comparing them
                 * needs the string parsed first, for example "21.38" against 22.98.
                 */
                private double guidePrice;//厂家指导价（万）
                private String aparePrice;//云返价（万）
                /**
                 * orderMoney, repertory and the fields below are kept as the reply's text; nothing
                 * here converts them.
                 */
                private String orderMoney;//订金
                private String repertory;//库存
                private String salesArea;//销售区域
                private String additionCondition;//选装包
                private String supplementExplain;//补充说明

                public int getStyleDetailId() {
                    return styleDetailId;
                }

                public String getStyleDetail() {
                    return styleDetail;
                }

                public String getEngine() {
                    return engine;
                }

                public double getGuidePrice() {
                    return guidePrice;
                }

                public String getAparePrice() {
                    return aparePrice;
                }

                public String getOrderMoney() {
                    return orderMoney;
                }

                public String getRepertory() {
                    return repertory;
                }

                public String getSalesArea() {
                    return salesArea;
                }

                public String getAdditionCondition() {
                    return additionCondition;
                }

                public String getSupplementExplain() {
                    return supplementExplain;
                }
            }
        }
    }
}
