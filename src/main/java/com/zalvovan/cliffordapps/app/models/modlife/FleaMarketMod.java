/*
 * Carries one page of flea market posts; getContent overrides PGCommonListMod's, so code holding a
 * PGCommonListMod gets this Content, and the paging fields come from BaseListContent. Each Pageata
 * row adds only a client-side index to FleaMarketItemMod's fields.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import com.zalvovan.cliffordapps.app.models.PGCommonListMod;

import java.util.ArrayList;

/**
 * A page of flea market posts (getSecondaryTradeList): content{currentPage, totalPage, pagedata}.
 */
public class FleaMarketMod extends PGCommonListMod {
    private Content content;

    @Override
    public Content getContent() {
        return content;
    }

    public static class Content extends BaseListContent {
        /**
         * The rows are Pageata, so each parsed post carries its own index field.
         */
        private ArrayList<Pageata> pagedata;

        public ArrayList<Pageata> getPagedata() {
            return pagedata;
        }

        /**
         * A post of the list. index is the row it is bound to, -1 until bound (the countdown of
         * lefttime seconds redraws only bound rows).
         */
        public static class Pageata extends FleaMarketItemMod {
            private int index = -1;

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }
        }
    }
}
