/*
 * Holds a list of user addresses together with a status string, a code and an error message. Each
 * ContentBean is one address: four levels of region codes and names, a detail line, receiver
 * details, a default marker and an update time. Unlike the other beans in this package, every
 * String field of an address starts as an empty string rather than null. ContentBean implements
 * Serializable so that a single address can be passed on as a whole wherever Java serialization is
 * used.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import java.io.Serializable;
import java.util.List;

/**京东地址信息**/
public class JDUserAddressBean {

    private String stat;
    private String code;
    private String errMsg;
    /**
     * Null until set, unlike the empty-string defaults inside ContentBean, so a missing list has
     * to be checked separately from an empty address field.
     */
    private List<ContentBean> content;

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

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Default Java serialization writes every field, idUser included; no serialVersionUID is
     * declared, so the JVM computes one from the class shape, and adding or removing fields
     * changes it.
     */
    public static class ContentBean implements Serializable {
        /**
         * Each String starts as "", so getters on a new object return an empty string rather than
         * null; setters still store whatever they are given, null included.
         */
        private String addr_detail = "";//详细地址
        /**
         * Kept alongside the per-level codes addr_id_1 to addr_id_4; no code here keeps the
         * combined code and the separate codes consistent.
         */
        private String addr_id = "";//地址代码（省、市、区级联）
        private String addr_id_1 = "";//省代码
        private String addr_id_2 = "";//市代码
        private String addr_id_3 = "";//区代码
        private String addr_id_4 = "";//县镇代码
        private String addr_name_1 = "";//省
        private String addr_name_2 = "";//市
        private String addr_name_3 = "";//区
        private String addr_name_4 = "";//县镇
        /**
         * As a primitive int it defaults to 0, which by its own comment means not the default
         * address.
         */
        private int is_default;//是否默认 1：是 0:否
        private String receive_email = "";//收件邮箱
        private String receive_name = "";//收件人名字
        private String receive_phone = "";//手机号
        private String receive_post_code = "";//邮政编码（可为空）
        /**
         * Held as a String, so no date parsing or validation happens here.
         */
        private String update_time = "";//更新时间
        private String userid = "";//用户ID

        /**
         * Starts true, so a new address reads as true until setIdUser(false) is called.
         */
        private boolean idUser = true;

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

        public int getIs_default() {
            return is_default;
        }

        /**
         * No range check, so values other than 0 and 1 are stored as given.
         */
        public void setIs_default(int is_default) {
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

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public boolean isIdUser() {
            return idUser;
        }

        public void setIdUser(boolean idUser) {
            this.idUser = idUser;
        }
    }
}
