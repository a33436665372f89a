/*
 * Holds the fee summary for one shop contract. The outer model keeps its payload as a plain
 * Object, and the nested Content type gives the expected shape: totals and a pay code at the top,
 * plus one FeeList entry per charge line. Nothing here converts or computes anything, and every
 * amount stays a String exactly as it was set.
 */
package com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopContractFeeMod extends PGCommonMod {
    /**
     * Typed as Object rather than Content, so callers must cast or convert before reading fee
     * fields; a value of another type fails at that cast, not here.
     */
    private Object content;

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    /**
     * Serializable, as is the nested FeeList, so the whole tree can go through Java serialization;
     * no total is checked against the item amounts.
     */
    public static class Content implements Serializable {
        private String sum;
        private String fee;
        private String payedFee;
        private String payCode;
        /**
         * Starts as "0", so getStore_fee returns "0" rather than null when nothing assigns it;
         * this class has no setter for it.
         */
        private String storeFee = "0";
        private ArrayList<FeeList> feeList;

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getPayedFee() {
            return payedFee;
        }

        public void setPayedFee(String payedFee) {
            this.payedFee = payedFee;
        }

        public String getPayCode() {
            return payCode;
        }

        public void setPayCode(String payCode) {
            this.payCode = payCode;
        }

        public String getStore_fee() {
            return storeFee;
        }

        /**
         * Returns the stored list itself, or null if none was set, so changes made through it
         * change this Content.
         */
        public ArrayList<FeeList> getFeeList() {
            return feeList;
        }

        public void setFeeList(ArrayList<FeeList> feeList) {
            this.feeList = feeList;
        }

        /**
         * One charge line; its sum is separate from the outer Content's sum, and nothing here
         * keeps the two consistent.
         */
        public static class FeeList implements Serializable {
            private String itemname;
            private String yearmonth;
            private String shouldsum;
            private String latefee;
            private String sum;


            public String getItemname() {
                return itemname;
            }

            public void setItemname(String itemname) {
                this.itemname = itemname;
            }

            public String getYearmonth() {
                return yearmonth;
            }

            public void setYearmonth(String yearmonth) {
                this.yearmonth = yearmonth;
            }

            public String getShouldsum() {
                return shouldsum;
            }

            public void setShouldsum(String shouldsum) {
                this.shouldsum = shouldsum;
            }

            public String getLatefee() {
                return latefee;
            }

            public void setLatefee(String latefee) {
                this.latefee = latefee;
            }

            public String getSum() {
                return sum;
            }

            public void setSum(String sum) {
                this.sum = sum;
            }
        }

    }
}
