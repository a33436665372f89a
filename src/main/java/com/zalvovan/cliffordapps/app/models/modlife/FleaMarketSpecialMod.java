/*
 * Carries the ticker's featured posts as a list of id, title and type, all Strings; junktype has
 * to be compared as text with "0", "2" or "3", unlike the int junktype of FleaMarketSearchHtBean.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * The featured flea market posts of the ticker: each with id, title and type ("0" transfer,
 * "2" wanted, "3" deal).
 */
public class FleaMarketSpecialMod extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String junkid;
        private String junktitle;
        private String junktype;

        public String getJunkid() {
            return junkid;
        }

        public String getJunktitle() {
            return junktitle;
        }

        public String getJunktype() {
            return junktype;
        }
    }
}
