/*
 * Holds the time tickets on sale directly as a content list, each with a product id, an image and
 * a sale price.
 */
package com.zalvovan.cliffordapps.app.models.modlife.ticket_time;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * The time tickets on sale.
 */
public class TicketListMod extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * The price is text, so it needs parsing before any arithmetic. Each value reads null when
     * unset.
     */
    public static class ContentBean {
        private String productid;
        private String productimg;
        private String productsaleprice;

        public String getProductid() {
            return productid;
        }

        public String getProductimg() {
            return productimg;
        }

        public String getProductsaleprice() {
            return productsaleprice;
        }
    }
}
