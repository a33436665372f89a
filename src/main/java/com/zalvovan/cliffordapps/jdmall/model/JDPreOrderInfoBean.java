/*
 * Plain data holders for one pre-order result: JDPreOrderInfoBean wraps stat, code and errMsg
 * around a ContentBean that carries text flags and amounts, a list of ItemListBean entries and a
 * list of AddrListBean entries. It has the same envelope shape as JDOrderDetailBean, but its
 * ContentBean is a different nested class, and the two cannot be used in place of each other. No
 * method computes anything: getters return fields and setters replace them, and lists are kept and
 * handed out by reference. Every field starts null, so callers walking getContent().getItemList()
 * or getAddrList() need null checks at each level.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import java.util.List;

/**
 * Outer envelope, with fields identical in name and type to those of JDOrderDetailBean. A method
 * written for one still cannot take the other, because the two classes are unrelated.
 */
public class JDPreOrderInfoBean {
    private String stat;
    private String code;
    private ContentBean content;
    /**
     * Separate from ContentBean.errMsg. Setting one leaves the other unchanged, so a caller
     * looking for an error has to check both.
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
     * Static nested, so it is created as new JDPreOrderInfoBean.ContentBean() without an outer
     * instance. It holds the two lists, plus text fields that nothing here validates.
     */
    public static class ContentBean {
        /**
         * A String, not a boolean. Tests must compare the exact text with equals, and an unset
         * value is null, so calling a method on it throws NullPointerException.
         */
        private String canSave;
        private String errMsg;
        /**
         * freight and remoteRegionFreight are text. Combining them means parsing each first, and a
         * null or non-numeric value fails at that parse.
         */
        private String freight;
        private String remoteRegionFreight;
        /**
         * Both lists are null until their setters run. An absent list and an empty list therefore
         * look different to callers: null versus size 0.
         */
        private List<ItemListBean> itemList;
        private List<AddrListBean> addrList;
        /**
         * inv_1, inv_2 and inv_3 are three independent Strings. Nothing in this class relates them
         * to one another.
         */
        private String inv_1;
        private String inv_2;
        private String inv_3;

        public String getCanSave() {
            return canSave;
        }

        public void setCanSave(String canSave) {
            this.canSave = canSave;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getRemoteRegionFreight() {
            return remoteRegionFreight;
        }

        public void setRemoteRegionFreight(String remoteRegionFreight) {
            this.remoteRegionFreight = remoteRegionFreight;
        }

        /**
         * Returns the stored reference, so edits through it change this bean's address list
         * directly.
         */
        public List<AddrListBean> getAddrList() {
            return addrList;
        }

        /**
         * Keeps the caller's list without copying it. Later changes the caller makes to that list
         * are seen here.
         */
        public void setAddrList(List<AddrListBean> addrList) {
            this.addrList = addrList;
        }

        /**
         * Returns the live item list, not a copy, and returns null if setItemList was never
         * called.
         */
        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        public String getInv_1() {
            return inv_1;
        }

        public void setInv_1(String inv_1) {
            this.inv_1 = inv_1;
        }

        public String getInv_2() {
            return inv_2;
        }

        public void setInv_2(String inv_2) {
            this.inv_2 = inv_2;
        }

        public String getInv_3() {
            return inv_3;
        }

        public void setInv_3(String inv_3) {
            this.inv_3 = inv_3;
        }

        /**
         * One entry of itemList. jd_price and sell_price are separate String fields, so any gap
         * between them can only be found by parsing both and comparing them.
         */
        public static class ItemListBean {
            private String jd_price;
            private String item_id;
            private String product_state_str;
            private String num;
            /**
             * The numbered fields jd_cat_name_1 to jd_cat_name_3 and cat_class_1 to cat_class_3
             * are declared out of numeric order. Declaration order has no effect on behaviour.
             */
            private String jd_cat_name_2;
            private String jd_cat_name_3;
            private String jd_cat_name_1;
            private String product_name;
            private String brand_name;
            private String cat_class_1;
            private String jd_skuid;
            private String product_image;
            private String cat_class_3;
            /**
             * product_state and product_state_str are stored independently. Changing one does not
             * update the other.
             */
            private String product_state;
            private String sku_type;
            private String cat_class_2;
            private String sell_price;
            private String userid;
            /**
             * The only field in ItemListBean without a setter.
             */
            private String weight;

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public String getCat_class_1() {
                return cat_class_1;
            }

            public void setCat_class_1(String cat_class_1) {
                this.cat_class_1 = cat_class_1;
            }

            public String getCat_class_2() {
                return cat_class_2;
            }

            public void setCat_class_2(String cat_class_2) {
                this.cat_class_2 = cat_class_2;
            }

            public String getCat_class_3() {
                return cat_class_3;
            }

            public void setCat_class_3(String cat_class_3) {
                this.cat_class_3 = cat_class_3;
            }

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public String getJd_cat_name_1() {
                return jd_cat_name_1;
            }

            public void setJd_cat_name_1(String jd_cat_name_1) {
                this.jd_cat_name_1 = jd_cat_name_1;
            }

            public String getJd_cat_name_2() {
                return jd_cat_name_2;
            }

            public void setJd_cat_name_2(String jd_cat_name_2) {
                this.jd_cat_name_2 = jd_cat_name_2;
            }

            public String getJd_cat_name_3() {
                return jd_cat_name_3;
            }

            public void setJd_cat_name_3(String jd_cat_name_3) {
                this.jd_cat_name_3 = jd_cat_name_3;
            }

            public String getJd_price() {
                return jd_price;
            }

            public void setJd_price(String jd_price) {
                this.jd_price = jd_price;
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

            public String getProduct_state() {
                return product_state;
            }

            public void setProduct_state(String product_state) {
                this.product_state = product_state;
            }

            public String getProduct_state_str() {
                return product_state_str;
            }

            public void setProduct_state_str(String product_state_str) {
                this.product_state_str = product_state_str;
            }

            public String getSell_price() {
                return sell_price;
            }

            public void setSell_price(String sell_price) {
                this.sell_price = sell_price;
            }

            public String getSku_type() {
                return sku_type;
            }

            public void setSku_type(String sku_type) {
                this.sku_type = sku_type;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            /**
             * Because no setter exists, nothing in this class can give weight a value, so it stays
             * null unless filled by some means other than a method here.
             */
            public String getWeight() {
                return weight;
            }
        }

        /**
         * One entry of addrList. Besides the numbered address fields it carries its own addr_id, a
         * post code, an email and an update time, none of which OrderDetailBean has.
         */
        public static class AddrListBean {
            private String addr_id;
            private String addr_id_4;
            private String addr_id_3;
            private String addr_id_2;
            private String addr_id_1;
            private String addr_name_1;
            private String addr_name_2;
            private String addr_name_3;
            private String addr_name_4;
            /**
             * Text, not a boolean, so picking the default entry means comparing strings. Nothing
             * here stops several entries, or none, from carrying the same value.
             */
            private String is_default;
            private String receive_phone;
            private String receive_name;
            /**
             * Kept as raw text, so ordering entries by it compares characters, not parsed times.
             */
            private String update_time;
            private String addr_detail;
            private String receive_post_code;
            private String receive_email;
            private String userid;

            public String getAddr_detail() {
                return addr_detail;
            }

            public void setAddr_detail(String addr_detail) {
                this.addr_detail = addr_detail;
            }

            public String getAddr_id() {
                return addr_id;
            }

            public void setAddr_id(String addr_id) {
                this.addr_id = addr_id;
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

            public String getIs_default() {
                return is_default;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }

            public String getReceive_email() {
                return receive_email;
            }

            public void setReceive_email(String receive_email) {
                this.receive_email = receive_email;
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

            public String getReceive_post_code() {
                return receive_post_code;
            }

            public void setReceive_post_code(String receive_post_code) {
                this.receive_post_code = receive_post_code;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            /**
             * userid appears both here and in ItemListBean. The two are independent fields, and
             * nothing checks that they agree.
             */
            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }
    }
}
