/*
 * Plain data holders for one order-detail result: JDOrderDetailBean wraps status text, a code and
 * an error message around a ContentBean, which holds one OrderDetailBean, which in turn holds a
 * list of OrderDetailsBean entries. No method computes anything: each getter returns its field and
 * each setter replaces it, so the only shared state is the object graph itself. A caller reaches
 * the entries through getContent().getOrderDetail().getOrderDetails(). Every link in that chain is
 * null until something sets it, so each step needs a null check. The list is stored and returned
 * by reference and is never copied.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import java.util.List;

/**
 * Outer envelope. stat, code and errMsg sit beside content, and all four start as null. Nothing
 * here ties them together, so a set errMsg does not clear content, and content being non-null says
 * nothing about stat.
 */
public class JDOrderDetailBean {
    private String stat;
    private String code;
    private ContentBean content;
    /**
     * The only error field in this class tree. The ContentBean below has no errMsg of its own,
     * unlike the ContentBean in JDPreOrderInfoBean.
     */
    private String errMsg;

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Static nested class, so it is built without an outer instance, as in new
     * JDOrderDetailBean.ContentBean(). Its only state is one OrderDetailBean reference, which is
     * null until setOrderDetail runs.
     */
    public static class ContentBean {
        private OrderDetailBean orderDetail;

        public OrderDetailBean getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(OrderDetailBean orderDetail) {
            this.orderDetail = orderDetail;
        }

        /**
         * Flat record of one order. Every field is a String except finish_time and the entry list.
         * Several values come in pairs, such as logis_state with logis_state_str and pay_key with
         * pay_key_str. Each half is its own field, and setting one leaves the other untouched.
         */
        public static class OrderDetailBean {
            private String usercode;
            private String remark;
            /**
             * c_freight, c_remote_freight, order_price and pay_amt are held as Strings. Any
             * arithmetic on them has to parse them first, and a null or non-numeric value fails at
             * that parse rather than in this class.
             */
            private String c_freight;
            private String jd_parent_order_code;
            private String addr_id_4;
            private String receive_phone;
            /**
             * Typed Object, unlike its String neighbours, so it can hold a value of any type. A
             * caller must test the runtime type before casting, or the cast throws
             * ClassCastException.
             */
            private Object finish_time;
            private String addr_detail;
            private String user_inv_content_str;
            private String real_status_str;
            private String userid;
            private String order_type_str;
            /**
             * addr_name_1 to addr_name_4 are numbered like addr_id_1 to addr_id_4. Nothing in this
             * class keeps a name and the id with the same number in step.
             */
            private String addr_name_1;
            private String addr_name_2;
            private String addr_name_3;
            private String addr_id_1;
            private String addr_id_2;
            private String addr_id_3;
            private String addr_name_4;
            private String receive_name;
            private String create_time;
            private String cancel_reason;
            private String jd_order_code;
            private String regmobile;
            private String logis_state_str;
            private String logis_state;
            private String order_code;
            /**
             * Named in camelCase, unlike most fields here, which are snake_case.
             */
            private String hasChildOrder;
            private String order_price;
            private String user_inv_company_name;
            private String c_remote_freight;
            private String pay_amt;
            private String pay_key_str;
            private String order_id;
            private String real_order_status;
            private String pay_key;
            private String cancel_time;
            private String user_inv_type;
            private String has_logis;
            private String order_type;

            private String user_inv_reg_code;
            private String trade_no;
            private String user_inv_title;
            /**
             * Stays null, not an empty list, until setOrderDetails is called, so callers that
             * iterate it must check for null first.
             */
            private List<OrderDetailsBean> productList;

            /**
             * hasChildOrder and remark each have a getter but no setter. Code outside cannot
             * assign them through this class, so they stay null unless filled by some means other
             * than a method here.
             */
            public String getHasChildOrder() {
                return hasChildOrder;
            }

            public String getRemark() {
                return remark;
            }

            public String getAddr_detail() {
                return addr_detail;
            }

            public void setAddr_detail(String addr_detail) {
                this.addr_detail = addr_detail;
            }

            public String getAddr_id_1() {
                return addr_id_1;
            }

            public void setAddr_id_1(String addr_id_1) {
                this.addr_id_1 = addr_id_1;
            }

            public String getAddr_id_2() {
                return addr_id_2;
            }

            public void setAddr_id_2(String addr_id_2) {
                this.addr_id_2 = addr_id_2;
            }

            public String getAddr_id_3() {
                return addr_id_3;
            }

            public void setAddr_id_3(String addr_id_3) {
                this.addr_id_3 = addr_id_3;
            }

            public String getAddr_id_4() {
                return addr_id_4;
            }

            public void setAddr_id_4(String addr_id_4) {
                this.addr_id_4 = addr_id_4;
            }

            public String getAddr_name_1() {
                return addr_name_1;
            }

            public void setAddr_name_1(String addr_name_1) {
                this.addr_name_1 = addr_name_1;
            }

            public String getAddr_name_2() {
                return addr_name_2;
            }

            public void setAddr_name_2(String addr_name_2) {
                this.addr_name_2 = addr_name_2;
            }

            public String getAddr_name_3() {
                return addr_name_3;
            }

            public void setAddr_name_3(String addr_name_3) {
                this.addr_name_3 = addr_name_3;
            }

            public String getAddr_name_4() {
                return addr_name_4;
            }

            public void setAddr_name_4(String addr_name_4) {
                this.addr_name_4 = addr_name_4;
            }

            public String getC_freight() {
                return c_freight;
            }

            public void setC_freight(String c_freight) {
                this.c_freight = c_freight;
            }

            public String getC_remote_freight() {
                return c_remote_freight;
            }

            public void setC_remote_freight(String c_remote_freight) {
                this.c_remote_freight = c_remote_freight;
            }

            public String getCancel_reason() {
                return cancel_reason;
            }

            public void setCancel_reason(String cancel_reason) {
                this.cancel_reason = cancel_reason;
            }

            public String getCancel_time() {
                return cancel_time;
            }

            public void setCancel_time(String cancel_time) {
                this.cancel_time = cancel_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            /**
             * Hands back whatever object was stored, with no conversion.
             */
            public Object getFinish_time() {
                return finish_time;
            }

            /**
             * Accepts any object, including null, and stores it as given.
             */
            public void setFinish_time(Object finish_time) {
                this.finish_time = finish_time;
            }

            public String getHas_logis() {
                return has_logis;
            }

            public void setHas_logis(String has_logis) {
                this.has_logis = has_logis;
            }

            public String getJd_order_code() {
                return jd_order_code;
            }

            public void setJd_order_code(String jd_order_code) {
                this.jd_order_code = jd_order_code;
            }

            public String getJd_parent_order_code() {
                return jd_parent_order_code;
            }

            public void setJd_parent_order_code(String jd_parent_order_code) {
                this.jd_parent_order_code = jd_parent_order_code;
            }

            /**
             * Returns only the raw state. The companion text is read through getLogis_state_str,
             * and the two can differ if only one was set.
             */
            public String getLogis_state() {
                return logis_state;
            }

            public void setLogis_state(String logis_state) {
                this.logis_state = logis_state;
            }

            public String getLogis_state_str() {
                return logis_state_str;
            }

            public void setLogis_state_str(String logis_state_str) {
                this.logis_state_str = logis_state_str;
            }

            public String getOrder_code() {
                return order_code;
            }

            public void setOrder_code(String order_code) {
                this.order_code = order_code;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_price() {
                return order_price;
            }

            public void setOrder_price(String order_price) {
                this.order_price = order_price;
            }

            /**
             * order_type and order_type_str are separate fields. Updating one here does not
             * refresh the other.
             */
            public String getOrder_type() {
                return order_type;
            }

            public void setOrder_type(String order_type) {
                this.order_type = order_type;
            }

            public String getOrder_type_str() {
                return order_type_str;
            }

            public void setOrder_type_str(String order_type_str) {
                this.order_type_str = order_type_str;
            }

            public String getPay_amt() {
                return pay_amt;
            }

            public void setPay_amt(String pay_amt) {
                this.pay_amt = pay_amt;
            }

            /**
             * pay_key and pay_key_str are stored independently. A caller that needs both must read
             * both, because neither is derived from the other.
             */
            public String getPay_key() {
                return pay_key;
            }

            public void setPay_key(String pay_key) {
                this.pay_key = pay_key;
            }

            public String getPay_key_str() {
                return pay_key_str;
            }

            public void setPay_key_str(String pay_key_str) {
                this.pay_key_str = pay_key_str;
            }

            /**
             * Reads pay_time, which is declared further down in the class. Inside a method Java
             * allows a field to be used before its declaration, so this order is legal.
             */
            public String getPay_time() {
                return pay_time;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            /**
             * Pairs with real_status_str, whose name does not repeat "order". The two are still
             * independent fields, and neither is derived from the other.
             */
            public String getReal_order_status() {
                return real_order_status;
            }

            public void setReal_order_status(String real_order_status) {
                this.real_order_status = real_order_status;
            }

            public String getReal_status_str() {
                return real_status_str;
            }

            public void setReal_status_str(String real_status_str) {
                this.real_status_str = real_status_str;
            }

            public String getReceive_name() {
                return receive_name;
            }

            public void setReceive_name(String receive_name) {
                this.receive_name = receive_name;
            }

            public String getReceive_phone() {
                return receive_phone;
            }

            public void setReceive_phone(String receive_phone) {
                this.receive_phone = receive_phone;
            }

            public String getRegmobile() {
                return regmobile;
            }

            public void setRegmobile(String regmobile) {
                this.regmobile = regmobile;
            }

            public String getTrade_no() {
                return trade_no;
            }

            public void setTrade_no(String trade_no) {
                this.trade_no = trade_no;
            }

            public String getUsercode() {
                return usercode;
            }

            public void setUsercode(String usercode) {
                this.usercode = usercode;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            // Order line items are stored in the "productList" field.
            public List<OrderDetailsBean> getOrderDetails() {
                // Returns the stored list reference itself, not a copy. Adding or removing entries
                // through it changes this bean.
                return productList;
            }

            /**
             * Keeps the caller's list reference as productList. Later changes the caller makes to
             * that list show up here, and passing null clears the entries.
             */
            public void setOrderDetails(List<OrderDetailsBean> orderDetails) {
                this.productList = orderDetails;
            }

            /**
             * Declared apart from the other fields, while its getter and setter sit with the
             * payment accessors above. Where a field sits in the class has no effect on behaviour.
             */
            private String pay_time;

            /**
             * The five user_inv_* fields are independent Strings. Nothing in this class checks one
             * against another.
             */
            public String getUser_inv_type() {
                return user_inv_type;
            }

            public void setUser_inv_type(String user_inv_type) {
                this.user_inv_type = user_inv_type;
            }

            public String getUser_inv_title() {
                return user_inv_title;
            }

            public void setUser_inv_title(String user_inv_title) {
                this.user_inv_title = user_inv_title;
            }

            public String getUser_inv_company_name() {
                return user_inv_company_name;
            }

            public void setUser_inv_company_name(String user_inv_company_name) {
                this.user_inv_company_name = user_inv_company_name;
            }

            public String getUser_inv_reg_code() {
                return user_inv_reg_code;
            }

            public void setUser_inv_reg_code(String user_inv_reg_code) {
                this.user_inv_reg_code = user_inv_reg_code;
            }

            public String getUser_inv_content_str() {
                return user_inv_content_str;
            }

            public void setUser_inv_content_str(String user_inv_content_str) {
                this.user_inv_content_str = user_inv_content_str;
            }

            /**
             * One entry of productList. It reuses the names order_code and jd_order_code from
             * OrderDetailBean, but nothing links those values, so a caller that needs them to
             * match has to compare them itself.
             */
            public static class OrderDetailsBean {
                private String sell_price;
                private String jd_skuid;
                private String order_code;
                private String jd_order_code;
                private String parent_sku;
                /**
                 * Held as text. Numeric use needs parsing: Integer.parseInt("2") gives 2, and a
                 * null value throws NumberFormatException at that call.
                 */
                private String num;
                private String remote_freight;
                private String product_image;
                /**
                 * The only primitive in this file. It reads as 0 when never set, whereas the
                 * String fields read as null, so an unset after_num cannot be told apart from a
                 * real zero.
                 */
                private int after_num;
                private String product_type;
                private String product_name;

                public String getJd_order_code() {
                    return jd_order_code;
                }

                public void setJd_order_code(String jd_order_code) {
                    this.jd_order_code = jd_order_code;
                }

                public String getJd_skuid() {
                    return jd_skuid;
                }

                public void setJd_skuid(String jd_skuid) {
                    this.jd_skuid = jd_skuid;
                }

                public String getNum() {
                    return num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public String getOrder_code() {
                    return order_code;
                }

                public void setOrder_code(String order_code) {
                    this.order_code = order_code;
                }

                public String getParent_sku() {
                    return parent_sku;
                }

                public void setParent_sku(String parent_sku) {
                    this.parent_sku = parent_sku;
                }

                public String getProduct_image() {
                    return product_image;
                }

                public void setProduct_image(String product_image) {
                    this.product_image = product_image;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                public String getProduct_type() {
                    return product_type;
                }

                public void setProduct_type(String product_type) {
                    this.product_type = product_type;
                }

                public String getRemote_freight() {
                    return remote_freight;
                }

                public void setRemote_freight(String remote_freight) {
                    this.remote_freight = remote_freight;
                }

                public String getSell_price() {
                    return sell_price;
                }

                public void setSell_price(String sell_price) {
                    this.sell_price = sell_price;
                }

                /**
                 * Returns 0 on a fresh instance, because int fields default to zero.
                 */
                public int getAfter_num() {
                    return after_num;
                }

                /**
                 * Takes a primitive, so null cannot be passed. Any int, including a negative one,
                 * is stored as given.
                 */
                public void setAfter_num(int after_num) {
                    this.after_num = after_num;
                }
            }
        }
    }
}
