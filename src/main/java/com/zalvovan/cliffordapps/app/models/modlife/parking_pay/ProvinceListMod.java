/*
 * Holds the plate-prefix entries for the parking keyboard, with content wrapping a list of name
 * and pid pairs. An entry can also be made directly through its constructor rather than only
 * filled from a reply.
 */
package com.zalvovan.cliffordapps.app.models.modlife.parking_pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * Plate prefixes for the parking keyboard (getProvinceList): content.data[] of name and pid.
 */
public class ProvinceListMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private String pid;

            /**
             * Declaring this constructor means DataBean has no no-argument constructor. Both
             * values are fixed here and have no setters afterwards.
             */
            public DataBean(String name, String pid) {
                this.name = name;
                this.pid = pid;
            }

            public String getName() {
                return name;
            }

            public String getPid() {
                return pid;
            }
        }
    }
}
