/*
 * Holds a paid ticket order's price, count and expiry date as Strings inside content.
 */
package com.zalvovan.cliffordapps.app.models.modlife.ticket_time;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/**
 * A paid ticket order: price, count and the date it is good till.
 */
public class PayedOrderMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * All three values are text, so arithmetic on price and count, or comparing the due date,
     * needs parsing first. Each reads null when unset.
     */
    public static class ContentBean {
        private String productprice;
        private String productsalenum;
        private String duedate;

        public String getProductprice() {
            return productprice;
        }

        public String getProductsalenum() {
            return productsalenum;
        }

        public String getDuedate() {
            return duedate;
        }
    }
}
