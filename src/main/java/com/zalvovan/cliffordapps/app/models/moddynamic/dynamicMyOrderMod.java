/*
 * Carries one page of the order list: content gives totalPage and the rows in pagedata, each row
 * with its order code, product name, count, creation time and picture. Rows carry no state;
 * usable, used and expired are known only from dynamicDetailMod.
 */
package com.zalvovan.cliffordapps.app.models.moddynamic;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * A page of the user's amusement ticket orders (amuse getOrderList).
 */
public class dynamicMyOrderMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * An int, so a reply without it reads 0.
         */
        private int totalPage;
        private List<PagedataBean> pagedata;

        public int getTotalPage() {
            return totalPage;
        }

        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        public static class PagedataBean {
            private String order_code;
            private String product_name;
            /**
             * A String here, while dynamicDetailMod holds the same count as an int, so parse it
             * before any arithmetic.
             */
            private String product_num;
            private String create_time;
            private String product_pic;

            public String getOrder_code() {
                return order_code;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_num() {
                return product_num;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getProduct_pic() {
                return product_pic;
            }
        }
    }
}
