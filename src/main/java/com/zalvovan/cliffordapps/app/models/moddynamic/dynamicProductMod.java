/*
 * Lists the tickets for sale, one ContentBean per ticket, with every field kept as a String. A
 * single-ticket reply uses the same shape, and the ticket is element 0 of the list.
 */
package com.zalvovan.cliffordapps.app.models.moddynamic;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * The amusement tickets on sale (amuse getProductList; with productId, just that one ticket):
 * id, name, price, picture and description.
 */
public class dynamicProductMod extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String product_id;
        private String product_name;
        /**
         * Kept as text, so parse or format it where it is used; nothing here checks that it is
         * numeric.
         */
        private String product_price;
        private String product_pic;
        private String product_desc;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_price() {
            return product_price;
        }

        public String getProduct_pic() {
            return product_pic;
        }

        public String getProduct_desc() {
            return product_desc;
        }
    }
}
