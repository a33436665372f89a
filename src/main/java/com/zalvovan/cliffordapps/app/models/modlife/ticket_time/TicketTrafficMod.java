/*
 * Holds the bus routes the tickets are good for as a list inside content, each route with its end
 * stations, route id and type.
 */
package com.zalvovan.cliffordapps.app.models.modlife.ticket_time;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * Bus routes the tickets are good for: content.list[].
 */
public class TicketTrafficMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * All four values are Strings and read null when unset.
         */
        public static class ListBean {
            private String fromstation;
            private String tostation;
            private String trafficid;
            /**
             * type is text, so any test on it compares strings.
             */
            private String type;

            public String getFromstation() {
                return fromstation;
            }

            public String getTostation() {
                return tostation;
            }

            public String getTrafficid() {
                return trafficid;
            }

            public String getType() {
                return type;
            }
        }
    }
}
