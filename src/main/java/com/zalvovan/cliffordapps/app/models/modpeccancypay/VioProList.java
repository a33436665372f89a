/*
 * Holds the violation overview reply: code and msg give the outcome, and data holds two separate
 * lists, the user's cars and the provinces. Each car carries its plate, frame and engine numbers
 * and type, plus the totals fee, degree and cou. Each province pairs a ProvincePrefix with a
 * ProvinceID. ProvinceID is the only field the two lists share, so a car is matched to its
 * province through it.
 */
package com.zalvovan.cliffordapps.app.models.modpeccancypay;

import java.util.List;

/**
 * The user's cars with their violation totals, and the provinces (getVioProList).
 */
public class VioProList {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CarListBean> carList;
        private List<ProListBean> proList;

        public List<CarListBean> getCarList() {
            return carList;
        }

        public List<ProListBean> getProList() {
            return proList;
        }

        public static class CarListBean {
            private String ProvinceID;
            /**
             * carNo and car_no are separate fields with separate getters, not aliases, so reading
             * one never gives the other's value.
             */
            private String carNo;
            private String car_no;
            private String car_code;
            private String engine_number;
            private String car_type;
            /**
             * fee and degree are Strings while cou is an int, so parse the first two before any
             * sums or comparisons.
             */
            private String fee;
            private String degree;
            private int cou;

            public String getProvinceID() {
                return ProvinceID;
            }

            public String getCarNo() {
                return carNo;
            }

            public String getCar_no() {
                return car_no;
            }

            public String getCar_code() {
                return car_code;
            }

            public String getEngine_number() {
                return engine_number;
            }

            public String getCar_type() {
                return car_type;
            }

            public String getFee() {
                return fee;
            }

            public String getDegree() {
                return degree;
            }

            public int getCou() {
                return cou;
            }
        }

        public static class ProListBean {
            private String ProvincePrefix;
            private String ProvinceID;

            public String getProvincePrefix() {
                return ProvincePrefix;
            }

            public String getProvinceID() {
                return ProvinceID;
            }
        }
    }
}
