/*
 * Carries the choices for starting an after-sale request. A stat and errMsg pair sits around a
 * ContentBean that holds one OrderDetailBean and five code/name option lists: serviceType,
 * returnType, reason10, reason20 and reason30. Setters exist on the outer bean and on the five
 * lists, so callers can replace option lists after loading. Within OrderDetailBean only isToReturn
 * can be changed.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable here only works because every nested class does too. One
 * non-serializable member would make serializing the graph throw NotSerializableException.
 */
public class JDAfterTypesBean implements Serializable {

    private String stat;
    private ContentBean content;
    private String errMsg;

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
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
     * The list contents must also be serializable list implementations for the whole object to
     * serialize.
     */
    public static class ContentBean implements Serializable {

        /**
         * orderDetail has no setter, unlike the five lists below it.
         */
        private OrderDetailBean orderDetail;
        private List<ServiceTypeBean> serviceType;
        private List<ReturnTypeBean> returnType;
        /**
         * reason10, reason20 and reason30 have the same shape but distinct element classes. A list
         * of one type cannot be passed to another's setter, so code that chooses between them must
         * branch per list.
         */
        private List<Reason10Bean> reason10;
        private List<Reason20Bean> reason20;
        private List<Reason30Bean> reason30;

        public OrderDetailBean getOrderDetail() {
            return orderDetail;
        }

        public List<ServiceTypeBean> getServiceType() {
            return serviceType;
        }

        /**
         * Each list setter stores the caller's list reference itself, so later changes to that
         * list show through here.
         */
        public void setServiceType(List<ServiceTypeBean> serviceType) {
            this.serviceType = serviceType;
        }

        public List<ReturnTypeBean> getReturnType() {
            return returnType;
        }

        public void setReturnType(List<ReturnTypeBean> returnType) {
            this.returnType = returnType;
        }

        public List<Reason10Bean> getReason10() {
            return reason10;
        }

        public void setReason10(List<Reason10Bean> reason10) {
            this.reason10 = reason10;
        }

        public List<Reason20Bean> getReason20() {
            return reason20;
        }

        public void setReason20(List<Reason20Bean> reason20) {
            this.reason20 = reason20;
        }

        public List<Reason30Bean> getReason30() {
            return reason30;
        }

        public void setReason30(List<Reason30Bean> reason30) {
            this.reason30 = reason30;
        }

        /**
         * Describes the one order line the options apply to. Its prices stay Strings while the
         * quantities are ints.
         */
        public static class OrderDetailBean implements Serializable {

            private String order_code;
            /**
             * A String with a setter, and the only mutable field in OrderDetailBean.
             */
            private String isToReturn;
            private String jd_order_code;
            private String jd_skuid;
            /**
             * num and after_num are ints, unlike the string counts in the other after-sale beans.
             * They read 0 when absent and need no parsing.
             */
            private int num;
            private int after_num;
            private String sell_price;
            private String product_name;
            private String product_image;

            public String getIsToReturn() {
                return isToReturn;
            }

            public void setIsToReturn(String isToReturn) {
                this.isToReturn = isToReturn;
            }

            public String getOrder_code() {
                return order_code;
            }

            public String getJd_order_code() {
                return jd_order_code;
            }

            public String getJd_skuid() {
                return jd_skuid;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_image() {
                return product_image;
            }

            public String getSell_price() {
                return sell_price;
            }

            public int getNum() {
                return num;
            }

            public int getAfter_num() {
                return after_num;
            }
        }

        /**
         * code and name are read-only here, while is7toReture can also be set afterwards.
         */
        public static class ServiceTypeBean implements Serializable {

            private String code;
            private String name;
            /**
             * A boxed Boolean that is null when absent. Unboxing it directly in a condition throws
             * NullPointerException, so callers must check for null first.
             */
            private Boolean is7toReture;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public Boolean getIs7toReture() {
                return is7toReture;
            }

            public void setIs7toReture(Boolean is7toReture) {
                this.is7toReture = is7toReture;
            }
        }

        /**
         * The only option class with constructors, so it is the one that can be built in code as
         * well as filled reflectively.
         */
        public static class ReturnTypeBean implements Serializable {

            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            /**
             * Needed because declaring the two-argument constructor removes Java's implicit
             * default one. Construction with no arguments, including reflective construction,
             * relies on it.
             */
            public ReturnTypeBean() {

            }

            /**
             * Builds an entry from a code and a name, for example to add to a list passed to
             * setReturnType.
             */
            public ReturnTypeBean(String code, String name) {
                this.code = code;
                this.name = name;
            }
        }

        /**
         * Reason10Bean, Reason20Bean and Reason30Bean have no setters or constructors, so only
         * reflective filling gives them values.
         */
        public static class Reason10Bean implements Serializable {

            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }

        public static class Reason20Bean implements Serializable {

            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }

        public static class Reason30Bean implements Serializable {

            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
