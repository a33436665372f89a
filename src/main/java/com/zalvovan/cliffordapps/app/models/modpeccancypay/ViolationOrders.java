/*
 * Holds a three-level tree of plain records: the outer object carries code, msg and one DataBean,
 * DataBean carries paging counters and flags plus a list of PagedataBean, and each PagedataBean
 * carries its own list of ViolationListBean. Every method is a getter or setter for a single
 * field, so nothing is computed, validated or copied, and values change only when a setter runs.
 * Callers walk the tree top-down through getData, getPagedata and getViolationList, and any level
 * can still be null if its setter has not run. No member is synchronized, so an instance shared
 * across threads needs locking outside this class.
 */
package com.zalvovan.cliffordapps.app.models.modpeccancypay;

import java.util.List;

/**
 * Top of the tree: code and msg are free-form strings with no fixed set of allowed values, and
 * data is the only link down to the paged content.
 */
public class ViolationOrders {

    /**
     * Held as a String, so any check a caller makes against it is a string comparison; it stays
     * null until setCode runs.
     */
    private String code;
    /**
     * Null on a fresh instance, so a chained call such as getData().getPagedata() throws
     * NullPointerException unless data has been set first.
     */
    private DataBean data;
    private String msg;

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
     * Returns the stored DataBean itself, so changes made through the result show up in this
     * object too.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole subtree at once; null is accepted and drops the paging values and every
     * record below them.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created as new ViolationOrders.DataBean() without an outer
     * instance. Its counters and flags are independent fields, and none is derived from another.
     */
    public static class DataBean {

        /**
         * Like every int field here it reads 0 until set; the code does not fix whether pages
         * count from 0 or 1.
         */
        private int currentPage;
        private int totalPage;
        /**
         * No field is checked against the others: setting totalRecord 45, pageSize 10 and
         * totalPage 2 keeps all three as given, even though 45 records at 10 per page fill 5
         * pages.
         */
        private int totalRecord;
        private int pageSize;
        /**
         * The four has* flags default to false and are only changed by their setters, so a fresh
         * DataBean reports no first, next, previous or last page whatever currentPage and
         * totalPage hold.
         */
        private boolean hasFirst;
        private boolean hasNext;
        private boolean hasPrevious;
        private boolean hasLast;
        /**
         * Kept apart from currentPage and pageSize; changing either of those does not recompute
         * it.
         */
        private int startRecord;
        /**
         * Null until setPagedata runs, which is not the same as an empty list, so a loop over
         * getPagedata() needs a null check.
         */
        private List<PagedataBean> pagedata;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getTotalRecord() {
            return totalRecord;
        }

        public void setTotalRecord(int totalRecord) {
            this.totalRecord = totalRecord;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public boolean isHasFirst() {
            return hasFirst;
        }

        public void setHasFirst(boolean hasFirst) {
            this.hasFirst = hasFirst;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public boolean isHasPrevious() {
            return hasPrevious;
        }

        public void setHasPrevious(boolean hasPrevious) {
            this.hasPrevious = hasPrevious;
        }

        public boolean isHasLast() {
            return hasLast;
        }

        public void setHasLast(boolean hasLast) {
            this.hasLast = hasLast;
        }

        public int getStartRecord() {
            return startRecord;
        }

        public void setStartRecord(int startRecord) {
            this.startRecord = startRecord;
        }

        /**
         * Returns the stored list, not a copy, so adding or removing through the result changes
         * this DataBean's contents.
         */
        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        /**
         * Keeps the caller's list reference, so later edits the caller makes to that list also
         * appear here.
         */
        public void setPagedata(List<PagedataBean> pagedata) {
            this.pagedata = pagedata;
        }

        /**
         * One element of pagedata, holding its own nested violationList. Money-like values such as
         * fee, latefine, pay_amt, poundage, return_amt and return_other_amt are Strings, so they
         * must be parsed before any arithmetic, and a null or non-numeric string is accepted on
         * set.
         */
        public static class PagedataBean {

            /**
             * This entry's car_no is separate from the car_no of each ViolationListBean below it;
             * nothing keeps them equal.
             */
            private String car_no;
            /**
             * An int here, while confirmViolation's DataBean has a degree field of type String, so
             * copying between the two needs a conversion.
             */
            private int degree;
            private String fee;
            private String latefine;
            /**
             * Stored, not counted: num need not equal violationList.size(), and the parent's fee
             * and latefine are likewise not summed from the entries below.
             */
            private int num;
            private int order_type;
            private String other_amt;
            /**
             * The only double in this class; other_amt and return_rate beside it are Strings, so
             * combining them means parsing first.
             */
            private double other_rate;
            private String pay_amt;
            /**
             * Each ViolationListBean has its own pay_code field; setting this one does not change
             * theirs.
             */
            private String pay_code;
            /**
             * pay_key and pay_key_str are separate fields; setting one leaves the other unchanged.
             */
            private String pay_key;
            private String v_batch_id;
            private String v_ids;
            private String pay_key_str;
            private String pay_time;
            private String poundage;
            /**
             * record_status and record_status_str are set independently, so the text is not kept
             * in step with the number.
             */
            private int record_status;
            private String record_status_str;
            private String return_amt;
            private String return_other_amt;
            private String return_rate;
            /**
             * Typed as Object, so it can hold any value; a reader must test its runtime type
             * before casting.
             */
            private Object return_time;
            private String trade_no;
            private String other_fee_discount;
            /**
             * Null until set, and stored and returned by reference in the same way as pagedata.
             */
            private List<ViolationListBean> violationList;
            private String v_driver_code; // 车主驾驶证号码
            private String remark;
            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * Returns a String, while the ViolationListBean field of the same name is typed
             * Object, so one cannot be assigned to the other without a cast or conversion.
             */
            public String getV_driver_code() {
                return v_driver_code;
            }

            public void setV_driver_code(String v_driver_code) {
                this.v_driver_code = v_driver_code;
            }

            public String getCar_no() {
                return car_no;
            }

            public void setCar_no(String car_no) {
                this.car_no = car_no;
            }

            public int getDegree() {
                return degree;
            }

            public void setDegree(int degree) {
                this.degree = degree;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public String getLatefine() {
                return latefine;
            }

            public void setLatefine(String latefine) {
                this.latefine = latefine;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getOrder_type() {
                return order_type;
            }

            public void setOrder_type(int order_type) {
                this.order_type = order_type;
            }

            public String getOther_amt() {
                return other_amt;
            }

            public void setOther_amt(String other_amt) {
                this.other_amt = other_amt;
            }

            public double getOther_rate() {
                return other_rate;
            }

            public void setOther_rate(double other_rate) {
                this.other_rate = other_rate;
            }

            public String getPay_amt() {
                return pay_amt;
            }

            public void setPay_amt(String pay_amt) {
                this.pay_amt = pay_amt;
            }

            public String getPay_code() {
                return pay_code;
            }

            /**
             * Stores the argument as given, with no trimming or format check; an empty string
             * stays empty rather than becoming null.
             */
            public void setPay_code(String pay_code) {
                this.pay_code = pay_code;
            }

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

            public String getPay_time() {
                return pay_time;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public String getPoundage() {
                return poundage;
            }

            public void setPoundage(String poundage) {
                this.poundage = poundage;
            }

            public int getRecord_status() {
                return record_status;
            }

            public void setRecord_status(int record_status) {
                this.record_status = record_status;
            }

            public String getRecord_status_str() {
                return record_status_str;
            }

            public void setRecord_status_str(String record_status_str) {
                this.record_status_str = record_status_str;
            }

            public String getReturn_amt() {
                return return_amt;
            }

            public void setReturn_amt(String return_amt) {
                this.return_amt = return_amt;
            }

            public String getReturn_other_amt() {
                return return_other_amt;
            }

            public void setReturn_other_amt(String return_other_amt) {
                this.return_other_amt = return_other_amt;
            }

            public String getReturn_rate() {
                return return_rate;
            }

            public void setReturn_rate(String return_rate) {
                this.return_rate = return_rate;
            }

            public Object getReturn_time() {
                return return_time;
            }

            public void setReturn_time(Object return_time) {
                this.return_time = return_time;
            }

            public String getTrade_no() {
                return trade_no;
            }

            public void setTrade_no(String trade_no) {
                this.trade_no = trade_no;
            }

            public String getV_batch_id() {
                return v_batch_id;
            }

            public void setV_batch_id(String v_batch_id) {
                this.v_batch_id = v_batch_id;
            }

            public String getV_ids() {
                return v_ids;
            }

            public void setV_ids(String v_ids) {
                this.v_ids = v_ids;
            }

            public String getOther_fee_discount() {
                return other_fee_discount;
            }

            public void setOther_fee_discount(String other_fee_discount) {
                this.other_fee_discount = other_fee_discount;
            }

            /**
             * Returns the stored list reference, so edits through it change this entry's list.
             */
            public List<ViolationListBean> getViolationList() {
                return violationList;
            }

            public void setViolationList(List<ViolationListBean> violationList) {
                this.violationList = violationList;
            }

            /**
             * Innermost level, one per element of a PagedataBean violationList. Its int fields
             * read 0 and its String and Object fields read null until set, so a 0 from an int
             * getter may mean either an explicit 0 or a value that was never set.
             */
            public static class ViolationListBean {

                private String car_no;
                /**
                 * Object-typed like several fields below; any value, null included, is accepted,
                 * and a reader must check the type before casting or hit a ClassCastException.
                 */
                private Object contact_phone;
                private String create_time;
                private int info_id;
                /**
                 * order_id is a String while v_order_id further down is an Object; they are
                 * separate fields and neither setter touches the other.
                 */
                private String order_id;
                private String pay_code;
                /**
                 * Any int is accepted; the class defines no range or named values for it.
                 */
                private int pay_status;
                private String unique_code;
                private String update_time;
                private int user_id;
                private String v_add_fee;
                private String v_archive;
                private String v_blsm;
                /**
                 * An int rather than a boolean, so values other than 0 and 1 are stored as given;
                 * the same holds for v_is_choose and v_private_flag.
                 */
                private int v_can_process;
                private String v_code;
                private String v_count;
                private String v_data_source_id;
                private int v_degree;
                private String v_department;
                private int v_difference;
                /**
                 * The driver and image-related fields from here to v_driver_phone are all
                 * Object-typed, so their contents are not fixed by this class.
                 */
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
                /**
                 * Held per violation and not combined into the parent PagedataBean's latefine;
                 * updating one leaves the other as it was.
                 */
                private String v_latefine;
                private String v_location;
                private String v_location_id;
                private String v_location_name;
                private Object v_order_id;
                /**
                 * v_poundage, v_poundage2 and v_real_poundage are three independent Strings;
                 * nothing here derives one from another.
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
                /**
                 * A String, so any date or time handling needs parsing by the reader, and a
                 * malformed value is stored without error.
                 */
                private String v_time;
                private int v_us_order;
                /**
                 * A String next to the int v_us_order; the two are set separately and have no
                 * enforced link.
                 */
                private String v_us_price;
                private String v_wflx;

                public String getCar_no() {
                    return car_no;
                }

                public void setCar_no(String car_no) {
                    this.car_no = car_no;
                }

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

                public String getPay_code() {
                    return pay_code;
                }

                public void setPay_code(String pay_code) {
                    this.pay_code = pay_code;
                }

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

                public String getV_add_fee() {
                    return v_add_fee;
                }

                public void setV_add_fee(String v_add_fee) {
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

                public Object getV_order_id() {
                    return v_order_id;
                }

                public void setV_order_id(Object v_order_id) {
                    this.v_order_id = v_order_id;
                }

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

                public int getV_status() {
                    return v_status;
                }

                /**
                 * Stores any int, with no check against v_can_process or pay_status.
                 */
                public void setV_status(int v_status) {
                    this.v_status = v_status;
                }

                public Object getV_strong_insurance() {
                    return v_strong_insurance;
                }

                public void setV_strong_insurance(Object v_strong_insurance) {
                    this.v_strong_insurance = v_strong_insurance;
                }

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

                public String getV_us_price() {
                    return v_us_price;
                }

                public void setV_us_price(String v_us_price) {
                    this.v_us_price = v_us_price;
                }

                public String getV_wflx() {
                    return v_wflx;
                }

                /**
                 * Last accessor pair, and like every setter here it keeps the argument exactly as
                 * given.
                 */
                public void setV_wflx(String v_wflx) {
                    this.v_wflx = v_wflx;
                }
            }
        }
    }
}
