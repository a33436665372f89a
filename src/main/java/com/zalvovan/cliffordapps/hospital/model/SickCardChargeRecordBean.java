/*
 * One page of recharge records nested as content.pagedata, with hasNext telling whether another
 * page exists; the status fields come from PGCommonMod. Every record field, amount and time
 * included, is a plain string, and nothing in the class sets them.
 */
package com.zalvovan.cliffordapps.hospital.model;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * Reply of cfapp toGetSickCardChargeRecord: stat "1" and code "0" on success, content one page of
 * a card's recharge records and whether more pages follow.
 */
public class SickCardChargeRecordBean extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * A reply without this flag reads as false, the Java default for boolean.
         */
        private boolean hasNext;
        /**
         * Null unless the reply supplies the list; check it before iterating.
         */
        private List<PagedataBean> pagedata;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        public static class PagedataBean {
            private String order_code;
            private String pay_amt;
            private String pay_time;
            private String type_str;
            private String sync_str;

            public String getOrder_code() {
                return order_code;
            }

            public String getPay_amt() {
                return pay_amt;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getType_str() {
                return type_str;
            }

            public String getSync_str() {
                return sync_str;
            }
        }
    }
}
