/*
 * Reply holder for one level of areas: a list of id and name pairs.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/** Reply of the area list call (one level of province / city / county / town) for the address picker. */
public class JDAddrAreaBean extends PGCommonMod {

    /**
     * Null or empty when the parent has no deeper level; AddressSelector then ends the pick there.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String addr_id;
        private String addr_name;

        public String getAddr_id() {
            return addr_id;
        }

        /**
         * Setters let callers build an entry themselves, such as the id "0" placeholder for a
         * missing level.
         */
        public void setAddr_id(String addr_id) {
            this.addr_id = addr_id;
        }

        public String getAddr_name() {
            return addr_name;
        }

        public void setAddr_name(String addr_name) {
            this.addr_name = addr_name;
        }
    }
}
