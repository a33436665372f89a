/*
 * Holds a result as plain mutable state: a code string, a message string and a nested DataBean
 * body. DataBean in turn carries a flag string and a list of violationData entries, each a flat
 * record of dozens of independent fields. No method computes, checks or converts anything; every
 * getter returns the stored field and every setter overwrites it, so values come out exactly as
 * they went in. Field and accessor names keep their underscored spelling, and renaming any of them
 * changes the accessor names that callers compile against.
 */
package com.zalvovan.cliffordapps.app.models.modpeccancypay;

import java.util.List;

/**
 * Top-level holder; each of its three fields starts as null until its setter runs, so callers
 * reading a fresh instance must handle null for code, msg and data alike.
 */
public class ViolationList {

    /**
     * Kept as a String rather than a number, so comparing it against an expected value needs
     * equals, and a missing value reads as null rather than zero.
     */
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the held DataBean itself, not a copy, so setting fields on the returned object
     * changes what this ViolationList holds.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a ViolationList instance and attached
     * later through setData.
     */
    public static class DataBean {

        /**
         * A String, not a boolean, so any yes or no test on it is a text comparison the caller
         * must write and must guard against null.
         */
        private String hasDriverInfo;
        /**
         * Element type is the nested violationData class below; the list starts null and stays
         * null until setViolationList runs.
         */
        private List<violationData> violationList;

        /**
         * Returns the stored list reference directly, so null (never set) and an empty list are
         * different results a caller must treat separately before iterating.
         */
        public List<violationData> getViolationList() {
            return violationList;
        }

        /**
         * Stores the caller's list without copying, so adding or removing entries in that list
         * afterwards also changes what this getter returns.
         */
        public void setViolationList(List<violationData> violationList) {
            this.violationList = violationList;
        }

        public String getHasDriverInfo() {
            return hasDriverInfo;
        }

        public void setHasDriverInfo(String hasDriverInfo) {
            this.hasDriverInfo = hasDriverInfo;
        }


    }
    /**
     * Flat record with one getter and one setter per field and no logic linking them; setting one
     * field never updates another, even where two names look related.
     */
    public static class violationData {

        private String car_no;
        /**
         * Declared as Object, so the stored value can be of any type and code using it must check
         * the runtime type before casting.
         */
        private Object contact_phone;
        private String create_time;
        /**
         * Primitive int fields such as this one default to 0, so an entry whose value was never
         * set cannot be told apart from one explicitly set to 0.
         */
        private int info_id;
        /**
         * A String, separate from the Object-typed v_order_id further down; each has its own
         * accessors and they are never synchronised.
         */
        private String order_id;
        private Object pay_code;
        private int pay_status;
        private String unique_code;
        private String update_time;
        private int user_id;
        /**
         * Single-precision float, so a decimal such as 19.99 is held as the nearest float, not
         * exactly; unset reads as 0.0f.
         */
        private float v_add_fee;
        private String v_archive;
        private String v_blsm;
        private int v_can_process;
        private String v_code;
        /**
         * Kept as a String, so any arithmetic on it needs parsing first, with null and non-numeric
         * text handled by the caller.
         */
        private String v_count;
        private String v_data_source_id;
        private int v_degree;
        private String v_department;
        private int v_difference;
        private Object v_drive_face;
        private Object v_drive_side;
        private Object v_driver_code;
        private Object v_driver_face;
        private Object v_driver_name;
        private Object v_driver_phone;
        private String v_excute_department;
        private String v_excute_location;
        private int v_id;
        private Object v_id_face;
        private String v_illegalentry;
        private int v_is_choose;
        private String v_latefine;
        private String v_location;
        private String v_location_id;
        private String v_location_name;
        private Object v_order_id;
        /**
         * This, v_poundage2 and v_real_poundage are three independent strings; writing one leaves
         * the other two unchanged.
         */
        private String v_poundage;
        private String v_poundage2;
        private String v_price_source;
        private int v_private_flag;
        private String v_process_msg;
        private String v_punishment_according;
        private String v_real_poundage;
        private String v_reason;
        private int v_status;
        private Object v_strong_insurance;
        private String v_time;
        private int v_us_order;
        private float v_us_price;
        private String v_wflx;

        public String getCar_no() {
            return car_no;
        }

        public void setCar_no(String car_no) {
            this.car_no = car_no;
        }

        /**
         * Returns whatever object was stored, possibly null, with no conversion to text.
         */
        public Object getContact_phone() {
            return contact_phone;
        }

        public void setContact_phone(Object contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Returns 0 when never set, per the int default.
         */
        public int getInfo_id() {
            return info_id;
        }

        public void setInfo_id(int info_id) {
            this.info_id = info_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        /**
         * Object-typed like contact_phone, so the caller decides how to read it after a type
         * check.
         */
        public Object getPay_code() {
            return pay_code;
        }

        public void setPay_code(Object pay_code) {
            this.pay_code = pay_code;
        }

        /**
         * Plain int with no range check; any value passed to setPay_status is stored as given.
         */
        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public String getUnique_code() {
            return unique_code;
        }

        public void setUnique_code(String unique_code) {
            this.unique_code = unique_code;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        /**
         * Returns the raw float; summing several such values adds float rounding at each step.
         */
        public float getV_add_fee() {
            return v_add_fee;
        }

        public void setV_add_fee(float v_add_fee) {
            this.v_add_fee = v_add_fee;
        }

        public String getV_archive() {
            return v_archive;
        }

        public void setV_archive(String v_archive) {
            this.v_archive = v_archive;
        }

        public String getV_blsm() {
            return v_blsm;
        }

        public void setV_blsm(String v_blsm) {
            this.v_blsm = v_blsm;
        }

        /**
         * An int, so zero and non-zero are the only distinction the field itself enforces; any
         * further meaning lies with callers.
         */
        public int getV_can_process() {
            return v_can_process;
        }

        public void setV_can_process(int v_can_process) {
            this.v_can_process = v_can_process;
        }

        public String getV_code() {
            return v_code;
        }

        public void setV_code(String v_code) {
            this.v_code = v_code;
        }

        public String getV_count() {
            return v_count;
        }

        public void setV_count(String v_count) {
            this.v_count = v_count;
        }

        public String getV_data_source_id() {
            return v_data_source_id;
        }

        public void setV_data_source_id(String v_data_source_id) {
            this.v_data_source_id = v_data_source_id;
        }

        public int getV_degree() {
            return v_degree;
        }

        public void setV_degree(int v_degree) {
            this.v_degree = v_degree;
        }

        public String getV_department() {
            return v_department;
        }

        public void setV_department(String v_department) {
            this.v_department = v_department;
        }

        public int getV_difference() {
            return v_difference;
        }

        public void setV_difference(int v_difference) {
            this.v_difference = v_difference;
        }

        /**
         * This and the next several driver-related accessors all use Object, so each may hold a
         * different runtime type or null.
         */
        public Object getV_drive_face() {
            return v_drive_face;
        }

        public void setV_drive_face(Object v_drive_face) {
            this.v_drive_face = v_drive_face;
        }

        public Object getV_drive_side() {
            return v_drive_side;
        }

        public void setV_drive_side(Object v_drive_side) {
            this.v_drive_side = v_drive_side;
        }

        public Object getV_driver_code() {
            return v_driver_code;
        }

        public void setV_driver_code(Object v_driver_code) {
            this.v_driver_code = v_driver_code;
        }

        public Object getV_driver_face() {
            return v_driver_face;
        }

        public void setV_driver_face(Object v_driver_face) {
            this.v_driver_face = v_driver_face;
        }

        public Object getV_driver_name() {
            return v_driver_name;
        }

        public void setV_driver_name(Object v_driver_name) {
            this.v_driver_name = v_driver_name;
        }

        public Object getV_driver_phone() {
            return v_driver_phone;
        }

        public void setV_driver_phone(Object v_driver_phone) {
            this.v_driver_phone = v_driver_phone;
        }

        public String getV_excute_department() {
            return v_excute_department;
        }

        public void setV_excute_department(String v_excute_department) {
            this.v_excute_department = v_excute_department;
        }

        public String getV_excute_location() {
            return v_excute_location;
        }

        public void setV_excute_location(String v_excute_location) {
            this.v_excute_location = v_excute_location;
        }

        /**
         * Primitive int; a record built without calling setV_id reports 0 here.
         */
        public int getV_id() {
            return v_id;
        }

        public void setV_id(int v_id) {
            this.v_id = v_id;
        }

        public Object getV_id_face() {
            return v_id_face;
        }

        public void setV_id_face(Object v_id_face) {
            this.v_id_face = v_id_face;
        }

        public String getV_illegalentry() {
            return v_illegalentry;
        }

        public void setV_illegalentry(String v_illegalentry) {
            this.v_illegalentry = v_illegalentry;
        }

        /**
         * Plain int returned as stored; flipping it is only done through setV_is_choose, since
         * nothing in this class changes it.
         */
        public int getV_is_choose() {
            return v_is_choose;
        }

        public void setV_is_choose(int v_is_choose) {
            this.v_is_choose = v_is_choose;
        }

        public String getV_latefine() {
            return v_latefine;
        }

        public void setV_latefine(String v_latefine) {
            this.v_latefine = v_latefine;
        }

        public String getV_location() {
            return v_location;
        }

        public void setV_location(String v_location) {
            this.v_location = v_location;
        }

        public String getV_location_id() {
            return v_location_id;
        }

        public void setV_location_id(String v_location_id) {
            this.v_location_id = v_location_id;
        }

        public String getV_location_name() {
            return v_location_name;
        }

        public void setV_location_name(String v_location_name) {
            this.v_location_name = v_location_name;
        }

        /**
         * Object-typed and distinct from the String order_id field; reading one tells nothing
         * about the other.
         */
        public Object getV_order_id() {
            return v_order_id;
        }

        public void setV_order_id(Object v_order_id) {
            this.v_order_id = v_order_id;
        }

        /**
         * Returned as text exactly as stored; no parsing or rounding happens here.
         */
        public String getV_poundage() {
            return v_poundage;
        }

        public void setV_poundage(String v_poundage) {
            this.v_poundage = v_poundage;
        }

        public String getV_poundage2() {
            return v_poundage2;
        }

        public void setV_poundage2(String v_poundage2) {
            this.v_poundage2 = v_poundage2;
        }

        public String getV_price_source() {
            return v_price_source;
        }

        public void setV_price_source(String v_price_source) {
            this.v_price_source = v_price_source;
        }

        public int getV_private_flag() {
            return v_private_flag;
        }

        public void setV_private_flag(int v_private_flag) {
            this.v_private_flag = v_private_flag;
        }

        /**
         * Free text returned as stored, null if never set.
         */
        public String getV_process_msg() {
            return v_process_msg;
        }

        public void setV_process_msg(String v_process_msg) {
            this.v_process_msg = v_process_msg;
        }

        public String getV_punishment_according() {
            return v_punishment_according;
        }

        public void setV_punishment_according(String v_punishment_according) {
            this.v_punishment_according = v_punishment_according;
        }

        public String getV_real_poundage() {
            return v_real_poundage;
        }

        public void setV_real_poundage(String v_real_poundage) {
            this.v_real_poundage = v_real_poundage;
        }

        public String getV_reason() {
            return v_reason;
        }

        public void setV_reason(String v_reason) {
            this.v_reason = v_reason;
        }

        /**
         * Plain int with no range check on the way in or out.
         */
        public int getV_status() {
            return v_status;
        }

        public void setV_status(int v_status) {
            this.v_status = v_status;
        }

        /**
         * Object-typed, so a caller must check its type before use.
         */
        public Object getV_strong_insurance() {
            return v_strong_insurance;
        }

        public void setV_strong_insurance(Object v_strong_insurance) {
            this.v_strong_insurance = v_strong_insurance;
        }

        /**
         * Kept as a String, so ordering or comparing times needs parsing by the caller; string
         * comparison alone depends on the text format stored.
         */
        public String getV_time() {
            return v_time;
        }

        public void setV_time(String v_time) {
            this.v_time = v_time;
        }

        public int getV_us_order() {
            return v_us_order;
        }

        public void setV_us_order(int v_us_order) {
            this.v_us_order = v_us_order;
        }

        /**
         * Single-precision float like v_add_fee; 0.0f when never set.
         */
        public float getV_us_price() {
            return v_us_price;
        }

        public void setV_us_price(float v_us_price) {
            this.v_us_price = v_us_price;
        }

        public String getV_wflx() {
            return v_wflx;
        }

        /**
         * Last setter; like all others it overwrites without checks, so passing null clears the
         * field.
         */
        public void setV_wflx(String v_wflx) {
            this.v_wflx = v_wflx;
        }
    }


}
