/*
 * Holds one page of ticket use records, with the page count and the current page next to the list.
 */
package com.zalvovan.cliffordapps.app.models.modlife.ticket_time;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * One page of ticket use records.
 */
public class TicketRecordMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<PagedataBean> pagedata;
        /**
         * There is no hasNext flag, so more pages remain while currentPage is below totalPage. For
         * example, page 1 of 3 has two more pages. Unset counts read as 0.
         */
        private int totalPage;
        private int currentPage;

        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public static class PagedataBean {
            /**
             * Each record's price, use time and gate id are Strings, so summing prices or sorting
             * by time needs parsing.
             */
            private String tq_price_origin;
            private String tq_usetime;
            private String tq_gate_id;

            public String getTq_price_origin() {
                return tq_price_origin;
            }

            public String getTq_usetime() {
                return tq_usetime;
            }

            public String getTq_gate_id() {
                return tq_gate_id;
            }
        }
    }
}
