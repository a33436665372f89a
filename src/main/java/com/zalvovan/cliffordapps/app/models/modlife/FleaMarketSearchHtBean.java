/*
 * Carries the posts suggested for the search box as a plain list; junktype is an int here, while
 * FleaMarketSpecialMod carries the same kind as a String, so compare it with 0, 2 or 3 as numbers.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * The adverts shown under an empty search box (app getSearchList): posts with their id, kind
 * (0 转让, 2 求购, 3 有着数) and title.
 */
public class FleaMarketSearchHtBean extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String junkid;
        private int junktype;
        private String junktitle;

        public String getJunkid() {
            return junkid;
        }

        public int getJunktype() {
            return junktype;
        }

        public String getJunktitle() {
            return junktitle;
        }
    }
}
