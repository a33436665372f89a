/*
 * Reads the line list reply on the PGCommonMod envelope. content carries the server's current date
 * string and a list of lines, each with a numeric id, start and end names, and an insurance fee
 * string.
 */
package com.zalvovan.cliffordapps.app.models.modairport;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.io.Serializable;
import java.util.List;

/**
 * The airport express lines (tkbus getLineList): the server's current date and each line with its ends and insurance fee.
 */
public class LineListMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String curDate;
        private List<DataBean> data;

        public String getCurDate() {
            return curDate;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Serializable, so a chosen line can be put into an Intent or Bundle for another screen.
         */
        public static class DataBean implements Serializable {
            private int line_id;
            private String start_name;
            private String end_name;
            /**
             * The fee is kept as the string sent, so callers convert it before any arithmetic.
             */
            private String ins_fee;

            public int getLine_id() {
                return line_id;
            }

            public String getStart_name() {
                return start_name;
            }

            public String getEnd_name() {
                return end_name;
            }

            public String getIns_fee() {
                return ins_fee;
            }
        }
    }
}
