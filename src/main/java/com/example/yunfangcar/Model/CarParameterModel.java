/*
 * Splits a style's specification into seven lists of name/value pairs, one list per group, each
 * with its own getter. Every entry is a para that holds a display name and a raw string value;
 * this class does not interpret the codes noted on the value field.
 */
package com.example.yunfangcar.Model;

import java.util.List;

/**
 * Reply of carParaConfig: the parameters of a style, in seven groups.
 */
public class CarParameterModel {

    private int is;
    private String msg;
    private data data;

    public CarParameterModel.data getData() {
        return data;
    }

    public class data {
        private List<para> carBasePara;//基本信息
        private List<para> carEnginePara;//发动机&变速箱
        private List<para> carDpclPara;//底盘转向及车轮制动
        private List<para> carSafePara;//安全装备
        private List<para> carControlPara;//行车辅助
        private List<para> carDoorLightPara;//门窗和灯光
        private List<para> carTrimAirPara;//内饰和空调配置

        public List<CarParameterModel.data.para> getCarBasePara() {
            return carBasePara;
        }

        public List<CarParameterModel.data.para> getCarEnginePara() {
            return carEnginePara;
        }

        public List<CarParameterModel.data.para> getCarDpclPara() {
            return carDpclPara;
        }

        public List<CarParameterModel.data.para> getCarSafePara() {
            return carSafePara;
        }

        public List<CarParameterModel.data.para> getCarControlPara() {
            return carControlPara;
        }

        public List<CarParameterModel.data.para> getCarDoorLightPara() {
            return carDoorLightPara;
        }

        public List<CarParameterModel.data.para> getCarTrimAirPara() {
            return carTrimAirPara;
        }

        /**
         * para is non-static, so each instance belongs to a data instance; the same class serves
         * all seven groups.
         */
        public class para {
            private String parameterName;
            /**
             * null: no data; "-1": not fitted; "0": fitted; "-2": "-"; anything else is shown.
             */
            private String value;

            public String getParameterName() {
                return parameterName;
            }

            /**
             * Returned raw, so the caller maps the codes; for example, "1998" matches none of them
             * and is shown unchanged.
             */
            public String getValue() {
                return value;
            }
        }
    }
}
