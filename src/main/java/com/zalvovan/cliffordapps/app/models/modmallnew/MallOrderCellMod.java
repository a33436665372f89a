/*
 * Holds two serializable nested classes: a selectable time slot with a formatted label, and
 * invoice details.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import java.io.Serializable;

public class MallOrderCellMod {

    public static class MallOrderTime implements Serializable {
        public String time;
        public String time2;
        public String time3;
        public String weak;
        public boolean isSelect = false;
        public int num;
        public boolean isEnable = true;

        /**
         * No gap goes before time2, so weak "Mon", time2 "9:00" and time "11:00" give
         * "Mon9:00-11:00". A null part prints as "null".
         */
        @Override
        public String toString() {
            return weak + time2 + "-" + time;
        }
    }


    public static class MallCellInvoice implements Serializable {
        public int invoiceType;
        public String invoice; //发票抬头
        public String payerId; //纳税人识别号
        public String info;


    }
}
