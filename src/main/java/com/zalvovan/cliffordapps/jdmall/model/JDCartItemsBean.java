/*
 * Holds a cart response. stat, code and errMsg surround a ContentBean with a list of delivery
 * addresses (AddrListBean) and a list of cart lines (ItemListBean). Unlike the after-sale beans,
 * every field has a setter, so callers can edit the graph directly as well as have it filled
 * reflectively. ItemListBean adds two flags, selected and enabled, which start true on each newly
 * constructed item and are changed through setSelected and setEnable. Prices, quantities and most
 * ids are Strings and need parsing before arithmetic.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import java.util.List;

public class JDCartItemsBean {

    /**
     * stat, code and errMsg are plain strings. Nothing here derives one from another or checks
     * that they agree.
     */
    private String stat;
    private String code;
    private ContentBean content;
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

    public static class ContentBean {
        /**
         * addrList and itemList are independent, and either may be null or empty. The setters
         * store the caller's list reference itself, not a copy, so later changes to that list show
         * through.
         */
        private List<AddrListBean> addrList;
        private List<ItemListBean> itemList;

        public List<AddrListBean> getAddrList() {
            return addrList;
        }

        public void setAddrList(List<AddrListBean> addrList) {
            this.addrList = addrList;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        /**
         * One delivery address with receiver details and four numbered id/name pairs. addr_id_1 to
         * addr_id_4 line up with addr_name_1 to addr_name_4 only by suffix, and no setter keeps a
         * pair in step.
         */
        public static class AddrListBean {

            private String receive_name;
            private String receive_phone;
            /**
             * Fields are declared out of numeric order, but each numbered id still goes with the
             * name of the same suffix.
             */
            private String addr_detail;
            private String addr_id_2;
            private String addr_id_3;
            private String addr_id_1;
            /**
             * userid is a String here, while ItemListBean.userid is an int, so matching an address
             * to an item by user needs a conversion.
             */
            private String userid;
            private String update_time;
            private String receive_post_code;
            /**
             * A primitive int, so an address without the value reads 0. Nothing here limits it to
             * particular values or stops several addresses in the list carrying the same value.
             */
            private int is_default;
            private String addr_id_4;
            private String addr_name_2;
            private String addr_name_1;
            private String addr_name_4;
            private String addr_name_3;
            private String receive_email;
            /**
             * addr_id is separate from the four numbered ids, and setAddr_id changes only this
             * field.
             */
            private String addr_id;

            /**
             * Each accessor pair reads or writes exactly one field with no validation. For
             * example, setReceive_phone accepts any text, including null or an empty string.
             */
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

            public String getAddr_detail() {
                return addr_detail;
            }

            public void setAddr_detail(String addr_detail) {
                this.addr_detail = addr_detail;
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

            public String getAddr_id_1() {
                return addr_id_1;
            }

            public void setAddr_id_1(String addr_id_1) {
                this.addr_id_1 = addr_id_1;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getReceive_post_code() {
                return receive_post_code;
            }

            public void setReceive_post_code(String receive_post_code) {
                this.receive_post_code = receive_post_code;
            }

            public int getIs_default() {
                return is_default;
            }

            public void setIs_default(int is_default) {
                this.is_default = is_default;
            }

            public String getAddr_id_4() {
                return addr_id_4;
            }

            public void setAddr_id_4(String addr_id_4) {
                this.addr_id_4 = addr_id_4;
            }

            public String getAddr_name_2() {
                return addr_name_2;
            }

            public void setAddr_name_2(String addr_name_2) {
                this.addr_name_2 = addr_name_2;
            }

            public String getAddr_name_1() {
                return addr_name_1;
            }

            public void setAddr_name_1(String addr_name_1) {
                this.addr_name_1 = addr_name_1;
            }

            public String getAddr_name_4() {
                return addr_name_4;
            }

            public void setAddr_name_4(String addr_name_4) {
                this.addr_name_4 = addr_name_4;
            }

            public String getAddr_name_3() {
                return addr_name_3;
            }

            public void setAddr_name_3(String addr_name_3) {
                this.addr_name_3 = addr_name_3;
            }

            public String getReceive_email() {
                return receive_email;
            }

            public void setReceive_email(String receive_email) {
                this.receive_email = receive_email;
            }

            public String getAddr_id() {
                return addr_id;
            }

            public void setAddr_id(String addr_id) {
                this.addr_id = addr_id;
            }
        }

        /**
         * One cart line. It holds category names and class codes in three numbered levels, product
         * identity (item_id, jd_skuid), prices and quantity as text, and the two flags at the end.
         */
        public static class ItemListBean {

            /**
             * Category name and class fields are independent, and each setter writes only its own
             * field. Declaration order is not numeric.
             */
            private String jd_cat_name_3;
            private String jd_cat_name_2;
            private String product_image;
            private String jd_cat_name_1;
            /**
             * product_state and product_state_str have separate setters, and nothing here keeps
             * the text matching the code.
             */
            private String product_state_str;
            private String cat_class_2;
            private String cat_class_3;
            private String cat_class_1;
            private String brand_name;
            private String item_id;
            private String product_state;
            /**
             * jd_price and sell_price are both Strings. A total such as price "12.50" with num "3"
             * becomes 37.50 only after the caller parses both values. A null or non-numeric value
             * also has to be handled there.
             */
            private String jd_price;
            private String jd_skuid;
            private String product_name;
            /**
             * userid is an int, unlike the String userid in AddrListBean, and reads 0 when absent.
             */
            private int userid;
            private String sell_price;
            private String sku_type;
            /**
             * num is text even though it is a quantity. setNum stores whatever string it receives,
             * so a changed quantity must be formatted before the call.
             */
            private String num;
            /**
             * Boxed Booleans set to true, so each item built through its constructor starts
             * selected and enabled. A later reflective or setter write replaces that value.
             * Storing null leaves a value that throws NullPointerException when unboxed.
             */
            private Boolean isSelected = true;
            private Boolean isEnable = true;

            public String getJd_cat_name_3() {
                return jd_cat_name_3;
            }

            public void setJd_cat_name_3(String jd_cat_name_3) {
                this.jd_cat_name_3 = jd_cat_name_3;
            }

            public String getJd_cat_name_2() {
                return jd_cat_name_2;
            }

            public void setJd_cat_name_2(String jd_cat_name_2) {
                this.jd_cat_name_2 = jd_cat_name_2;
            }

            public String getProduct_image() {
                return product_image;
            }

            public void setProduct_image(String product_image) {
                this.product_image = product_image;
            }

            public String getJd_cat_name_1() {
                return jd_cat_name_1;
            }

            public void setJd_cat_name_1(String jd_cat_name_1) {
                this.jd_cat_name_1 = jd_cat_name_1;
            }

            public String getProduct_state_str() {
                return product_state_str;
            }

            public void setProduct_state_str(String product_state_str) {
                this.product_state_str = product_state_str;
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

            public String getCat_class_1() {
                return cat_class_1;
            }

            public void setCat_class_1(String cat_class_1) {
                this.cat_class_1 = cat_class_1;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public String getProduct_state() {
                return product_state;
            }

            public void setProduct_state(String product_state) {
                this.product_state = product_state;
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

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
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

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            /**
             * Accessor names drop the is prefix. JavaBeans-style introspection sees properties
             * named selected and enable, while field-name matching sees isSelected and isEnable,
             * for the same two values.
             */
            public Boolean getSelected() {
                return isSelected;
            }

            /**
             * Replaces the flag reference, so passing null makes the flag null rather than false.
             */
            public void setSelected(Boolean selected) {
                isSelected = selected;
            }

            public Boolean getEnable() {
                return isEnable;
            }

            /**
             * Like setSelected, accepts null, and getEnable then returns null.
             */
            public void setEnable(Boolean enable) {
                isEnable = enable;
            }
        }
    }
}
