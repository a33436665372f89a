/*
 * Reply holder for the order list screen: content carries a list of state entries and one page of
 * orders, each order with its own product list. Every value except totalPage arrives as a string,
 * amounts included, so money sums go through DecimalTool. Only order_code, number and a product's
 * jd_order_code can change after the reply is read.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.ArrayList;
import java.util.List;

/** Reply of jd.spring getOrderList: the count per order state and one page of orders. */
public class JDOrderListBean extends PGCommonMod {

    /**
     * Null when the reply carries no content, so check it before reading either list.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<StateListBean> stateList;
        private OrderListBean orderList;

        public List<StateListBean> getStateList() {
            return stateList;
        }

        public OrderListBean getOrderList() {
            return orderList;
        }

        public static class StateListBean {
            private String real_order_status;
            /**
             * Both values here are strings, so compare a status code with equals rather than as a
             * number.
             */
            private String cou;

            public String getReal_order_status() {
                return real_order_status;
            }

            public String getCou() {
                return cou;
            }
        }

        public static class OrderListBean {
            /**
             * An int, unlike every other value here; 0 when the reply leaves it out.
             */
            private int totalPage;
            private List<PagedataBean> pagedata;

            public int getTotalPage() {
                return totalPage;
            }

            public List<PagedataBean> getPagedata() {
                return pagedata;
            }

            /**
             * One order: its two codes, its status as both a code and display text, its price and
             * freight strings, a has_logis flag and its products.
             */
            public static class PagedataBean {
                private String order_code;
                private String jd_order_code;
                private String real_status_str;
                private String real_order_status;
                private String order_price;
                private String c_freight;
                /**
                 * A string, not a boolean, so its value is compared as text.
                 */
                private String has_logis;
                /** Not sent by the server: kept by the list for the row's own use. */
                private String number;
                /**
                 * Declared as ArrayList but handed out as List by its getter; null when the order
                 * comes without products.
                 */
                private ArrayList<ProductListBean> productList;

                public String getOrder_code() {
                    return order_code;
                }

                /**
                 * One of the few setters: every other order field keeps the value read from the
                 * reply.
                 */
                public void setOrder_code(String order_code) {
                    this.order_code = order_code;
                }

                public String getJd_order_code() {
                    return jd_order_code;
                }

                public String getReal_status_str() {
                    return real_status_str;
                }

                public String getReal_order_status() {
                    return real_order_status;
                }

                public String getOrder_price() {
                    return order_price;
                }

                public String getC_freight() {
                    return c_freight;
                }

                public String getHas_logis() {
                    return has_logis;
                }

                public String getNumber() {
                    return number;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public List<ProductListBean> getProductList() {
                    return productList;
                }

                /**
                 * One product row of an order: quantity, picture address, name, after_num, sku id
                 * and its order's jd_order_code, all strings.
                 */
                public static class ProductListBean {
                    private String num;
                    private String product_image;
                    private String product_name;
                    private String after_num;
                    private String jd_skuid;
                    private String jd_order_code;

                    public String getNum() {
                        return num;
                    }

                    public String getProduct_image() {
                        return product_image;
                    }

                    public String getProduct_name() {
                        return product_name;
                    }

                    public String getAfter_num() {
                        return after_num;
                    }

                    public String getJd_skuid() {
                        return jd_skuid;
                    }

                    public String getJd_order_code() {
                        return jd_order_code;
                    }

                    /**
                     * The only setter on a product, so a caller can put the order code on the row
                     * itself.
                     */
                    public void setJd_order_code(String jd_order_code) {
                        this.jd_order_code = jd_order_code;
                    }
                }
            }
        }
    }
}
