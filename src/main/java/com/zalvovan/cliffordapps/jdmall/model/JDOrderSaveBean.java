/*
 * Reply holder for a saved order: two order codes and the amount, all strings.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/** Reply of jd.spring toSaveOrder: the new order's codes and the amount to pay. */
public class JDOrderSaveBean extends PGCommonMod {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String orderCode;
        private String jdOrderCode;
        /**
         * The amount stays a decimal string, ready for DecimalTool sums without passing through a
         * float.
         */
        private String orderAmt;

        public String getOrderCode() {
            return orderCode;
        }

        public String getJdOrderCode() {
            return jdOrderCode;
        }

        public String getOrderAmt() {
            return orderAmt;
        }
    }
}
