/*
 * Reply holder for one page of products: the page's items and the total page count. Each item
 * carries a picture address, a name, two prices and a sku id, all as strings.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/** Reply of jd.spring getProductList: one page of products. */
public class JDProductListBean extends PGCommonMod {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<PagedataBean> pagedata;
        /**
         * Defaults to 0 when the reply leaves it out; it is the only number read as an int.
         */
        private int totalPage;

        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class PagedataBean {
            private String product_image;
            private String product_name;
            /**
             * Both prices are decimal strings, so they go straight into DecimalTool or
             * JDMallSpannable without parsing to a float.
             */
            private String sell_price;
            private String jd_price;
            private String jd_skuid;

            public String getProduct_image() {
                return product_image;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getJd_price() {
                return jd_price;
            }

            public String getJd_skuid() {
                return jd_skuid;
            }
        }
    }
}
