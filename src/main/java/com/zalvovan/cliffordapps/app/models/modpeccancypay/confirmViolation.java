/*
 * Holds a single result made of code, msg and one DataBean whose fields are all Strings except
 * violationList. The elements of that list are ViolationList.violationData rather than the
 * ViolationListBean nested in ViolationOrders, so the two lists cannot be swapped. Each method
 * only reads or writes one field, with no parsing, checks or copying.
 */
package com.zalvovan.cliffordapps.app.models.modpeccancypay;

import java.util.List;

public class confirmViolation {

    private String code;
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as a String and not tied to violationList, so it need not match the list's size.
         */
        private String count;
        /**
         * otherFee, orderFee, latefine, allOtherOrigin and otherDiscount are independent Strings;
         * none is computed from the others here, so any total must be parsed and worked out by the
         * reader.
         */
        private String otherFee;
        private String orderFee;
        private String driver_code;
        private String degree;
        private String latefine;
        private String allOtherOrigin;
        private String otherDiscount;
        /**
         * Null until set, and stored and returned by reference, so edits through getViolationList
         * change this object.
         */
        private List<ViolationList.violationData> violationList;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getOtherFee() {
            return otherFee;
        }

        public void setOtherFee(String otherFee) {
            this.otherFee = otherFee;
        }

        public String getOrderFee() {
            return orderFee;
        }

        public void setOrderFee(String orderFee) {
            this.orderFee = orderFee;
        }

        public String getDriver_code() {
            return driver_code;
        }

        public void setDriver_code(String driver_code) {
            this.driver_code = driver_code;
        }

        public List<ViolationList.violationData> getViolationList() {
            return violationList;
        }

        public void setViolationList(List<ViolationList.violationData> violationList) {
            this.violationList = violationList;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getLatefine() {
            return latefine;
        }

        public void setLatefine(String latefine) {
            this.latefine = latefine;
        }

        public String getAllOtherOrigin() {
            return allOtherOrigin;
        }

        public void setAllOtherOrigin(String allOtherOrigin) {
            this.allOtherOrigin = allOtherOrigin;
        }

        public String getOtherDiscount() {
            return otherDiscount;
        }

        public void setOtherDiscount(String otherDiscount) {
            this.otherDiscount = otherDiscount;
        }
    }
}
