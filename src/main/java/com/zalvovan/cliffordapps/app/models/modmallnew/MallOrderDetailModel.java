/*
 * Holds one order-detail response: a status envelope (stat, code, errMsg) around a ContentBean
 * that carries the order's amounts, flags, dates and addresses, plus nested objects for products,
 * ticket usage and a refund agreement. No method computes, validates or converts anything. Each
 * getter returns its field directly, except the two return-express getters, which turn null into
 * an empty string. No constructor sets anything, so until a setter or direct field population
 * runs, object fields read as null and numeric fields and flags read as 0. Instances are mutable
 * and not synchronized, so sharing one across threads needs outside coordination.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import java.util.List;

/**
 * Outer envelope of the response; the order data itself sits only in content, and the other three
 * fields describe the response as a whole.
 */
public class MallOrderDetailModel {

    /**
     * Kept as a raw String and never compared here, so the meaning of its values is decided
     * entirely by the code that reads it.
     */
    private String stat;
    private String code;
    /**
     * Stays null until setContent or field population fills it, so callers must check it before
     * reading any order detail.
     */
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

    /**
     * Returns the stored instance itself, so changes made through the returned object show up in
     * this model.
     */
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
     * Static nested class, so it can be built without an outer instance; it only stores values and
     * derives none of them from the others.
     */
    public static class ContentBean {

        private String mallName;
        /**
         * Amounts are float, so each is held as the nearest binary fraction, e.g. 0.1 becomes
         * about 0.10000000149. Display code should round to two decimals rather than print the raw
         * value.
         */
        private float productAmt;
        private float promotionAmt;
        /**
         * Stored as given and never computed from productAmt, promotionAmt, otherAmt or
         * voucherAmt, so nothing here keeps these amounts consistent with each other.
         */
        private float orderAmt;
        private float otherAmt;
        private String useremark;
        private String orderStatusRemark;
        private String confirmDate;
        private String compName;
        private String mallId;
        private String receiveUserName;
        private String receiveMobile;
        private String orderRemark;
        private String orderId;
        private String orderDate;
        private String orderCode;
        /**
         * Numeric pay mode; payModelStr is a separate field and no code here keeps the two in
         * step.
         */
        private int payModel;
        /**
         * Has no setter, so it reads 0 unless the field is written directly, for example by
         * reflection.
         */
        private float packPrice;
        private float payPrice;
        private float voucherAmt;
        private String payTime;
        private int orderType;
        private String receiveAddress;
        /**
         * Plain int with default 0; nothing here counts it down or ties it to payTime.
         */
        private int payEndSecond;
        /**
         * The is* flags are ints that read 0 when absent, and this class never tests them. Any
         * meaning beyond the values noted in field comments belongs to the reader.
         */
        private int isApply;
        private int isCancel;
        private int isDelete;
        private int isConfirmReceipt;
        private int isPay;
        private int isReturn;
        /**
         * Null until set, not an empty list, so loops over it need a null check first.
         */
        private List<ProductListBean> productList;
        private int promotionType;
        private String stateString;
        private String qrcodeImg; //到店自取二维码
        /**
         * Only the value 1 is documented, so code testing this flag should compare with 1 and not
         * assume any other value.
         */
        private int isVerification; //是否已核销 1已核销
        private String bookTime; //预订时间
        private int dinersCount; //就餐人数
        /**
         * Defaults to 0, so an order whose response omits this field reads as not yet evaluated.
         */
        private int isEvaluate; //是否已经评论；0=未评论；1=已评论；
        private String communityName;
        private String expressCode;
        private String expressName;  //物流名称
        /**
         * Has no setter, so it is null unless the field is written directly.
         */
        private String mallCallNum;  //服务电话，办理退款时打电话使用
        /**
         * Has no setter, so it is null unless the field is written directly, and getTicketInfo
         * then returns null.
         */
        private TicketInfo ticketInfo; //券类详情相关数据
        private int serviceType;
        private RefundAgreementBean refundAgreement;
        private String payModelStr;
        /**
         * Has no setter and defaults to 0. By the rule in its comment, a missing value therefore
         * means the user is not asked for return logistics.
         */
        private int isReturnExpress;  //是否填写物流，等于1才需要用户填写物流信息
        /**
         * Has no setter and reads 0 unless the field is written directly.
         */
        private int canUrge; //买家订单是否可催单
        /**
         * Null is allowed here, because getReturnExpressName turns it into an empty string.
         */
        private String returnExpressName; //退货物流名称
        private String returnExpressCode; //退货物流单号

        public int getIsConfirmReceipt() {
            return isConfirmReceipt;
        }

        public void setIsConfirmReceipt(int isConfirmReceipt) {
            this.isConfirmReceipt = isConfirmReceipt;
        }

        public float getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(float payPrice) {
            this.payPrice = payPrice;
        }

        public int getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(int promotionType) {
            this.promotionType = promotionType;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getReceiveMobile() {
            return receiveMobile;
        }

        public void setReceiveMobile(String receiveMobile) {
            this.receiveMobile = receiveMobile;
        }

        public int getPayModel() {
            return payModel;
        }

        public void setPayModel(int payModel) {
            this.payModel = payModel;
        }

        public String getQrcodeImg() {
            return qrcodeImg;
        }

        public void setQrcodeImg(String qrcodeImg) {
            this.qrcodeImg = qrcodeImg;
        }

        public int getIsVerification() {
            return isVerification;
        }

        public void setIsVerification(int isVerification) {
            this.isVerification = isVerification;
        }

        public int getDinersCount() {
            return dinersCount;
        }

        public void setDinersCount(int dinersCount) {
            this.dinersCount = dinersCount;
        }

        public String getExpressCode() {
            return expressCode;
        }

        public void setExpressCode(String expressCode) {
            this.expressCode = expressCode;
        }

        public int getIsEvaluate() {
            return isEvaluate;
        }

        public void setIsEvaluate(int isEvaluate) {
            this.isEvaluate = isEvaluate;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getOrderRemark() {
            return orderRemark;
        }

        public void setOrderRemark(String orderRemark) {
            this.orderRemark = orderRemark;
        }

        public String getStateString() {
            return stateString;
        }

        public void setStateString(String stateString) {
            this.stateString = stateString;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public String getBookTime() {
            return bookTime;
        }

        public void setBookTime(String bookTime) {
            this.bookTime = bookTime;
        }

        public String getUseremark() {
            return useremark;
        }

        public void setUseremark(String useremark) {
            this.useremark = useremark;
        }

        public String getExpressName() {
            return expressName;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }

        public String getOrderStatusRemark() {
            return orderStatusRemark;
        }

        public void setOrderStatusRemark(String orderStatusRemark) {
            this.orderStatusRemark = orderStatusRemark;
        }

        public float getProductAmt() {
            return productAmt;
        }

        public void setProductAmt(float productAmt) {
            this.productAmt = productAmt;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public float getOrderAmt() {
            return orderAmt;
        }

        public void setOrderAmt(float orderAmt) {
            this.orderAmt = orderAmt;
        }

        public String getMallName() {
            return mallName;
        }

        public void setMallName(String mallName) {
            this.mallName = mallName;
        }

        public RefundAgreementBean getRefundAgreement() {
            return refundAgreement;
        }

        public void setRefundAgreement(RefundAgreementBean refundAgreement) {
            this.refundAgreement = refundAgreement;
        }

        public int getIsPay() {
            return isPay;
        }

        public void setIsPay(int isPay) {
            this.isPay = isPay;
        }

        public float getPromotionAmt() {
            return promotionAmt;
        }

        public void setPromotionAmt(float promotionAmt) {
            this.promotionAmt = promotionAmt;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public int getIsReturn() {
            return isReturn;
        }

        public void setIsReturn(int isReturn) {
            this.isReturn = isReturn;
        }

        public int getIsCancel() {
            return isCancel;
        }

        public void setIsCancel(int isCancel) {
            this.isCancel = isCancel;
        }

        public String getCompName() {
            return compName;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        public String getReceiveUserName() {
            return receiveUserName;
        }

        public void setReceiveUserName(String receiveUserName) {
            this.receiveUserName = receiveUserName;
        }

        public int getIsApply() {
            return isApply;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        public String getMallId() {
            return mallId;
        }

        public void setMallId(String mallId) {
            this.mallId = mallId;
        }

        public String getConfirmDate() {
            return confirmDate;
        }

        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }

        public float getVoucherAmt() {
            return voucherAmt;
        }

        public void setVoucherAmt(float voucherAmt) {
            this.voucherAmt = voucherAmt;
        }

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public int getPayEndSecond() {
            return payEndSecond;
        }

        public void setPayEndSecond(int payEndSecond) {
            this.payEndSecond = payEndSecond;
        }

        public float getOtherAmt() {
            return otherAmt;
        }

        public void setOtherAmt(float otherAmt) {
            this.otherAmt = otherAmt;
        }

        public String getPayModelStr() {
            return payModelStr;
        }

        public void setPayModelStr(String payModelStr) {
            this.payModelStr = payModelStr;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public void setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        /**
         * Returns the same list object, not a copy, so adding or removing items through it changes
         * this model.
         */
        public List<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * Stores the caller's list by reference; later changes the caller makes to that list also
         * change this model.
         */
        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * The only access to mallCallNum; since it has no setter, the value is null unless the
         * field is written directly.
         */
        public String getMallCallNum() {
            return mallCallNum;
        }

        /**
         * May return null, so check it before calling TicketInfo getters.
         */
        public TicketInfo getTicketInfo() {
            return ticketInfo;
        }

        /**
         * Returns 0 unless the field is written directly, since packPrice has no setter.
         */
        public float getPackPrice() {
            return packPrice;
        }

        public int getCanUrge() {
            return canUrge;
        }

        public int getIsReturnExpress() {
            return isReturnExpress;
        }

        /**
         * Null becomes "", so callers can call length() or put the result in a text view without a
         * null check. A stored value such as "X1" comes back unchanged.
         */
        public String getReturnExpressName() {
            return returnExpressName == null ? "" : returnExpressName;
        }

        /**
         * Same rule as getReturnExpressName: null comes back as "" and any other value as stored.
         */
        public String getReturnExpressCode() {
            return returnExpressCode == null ? "" : returnExpressCode;
        }

        /**
         * Read-only ticket summary with no setters, so its fields arrive only by direct field
         * population. Every count and price is a String, so callers must parse it:
         * Integer.parseInt("3") gives 3, while a null or non-numeric value makes the parse throw.
         */
        public static class TicketInfo {
            private String useCount; //已使用
            private String overdueCount; //过期
            private String returnCount; //申请退款
            private String refundPrice; //已退款
            /**
             * Kept as text like the other amounts here, so arithmetic needs a parse first and must
             * handle null.
             */
            private String applyPrice; //申请中金额
            private String serviceCharge; //手续费
            private String productPrice; //商品开票金额
            private String productSaleNum; //商品使用数量
            /**
             * Kept as text; whether it holds a fraction or a percentage is not fixed by this
             * class, so check the response before applying it to a price.
             */
            private String serviceChargeRate; //手续费比例

            public String getServiceChargeRate() {
                return serviceChargeRate;
            }

            /**
             * Also a String here, while ProductListBean has an int field of the same name; the two
             * are separate and nothing links them.
             */
            public String getProductSaleNum() {
                return productSaleNum;
            }

            public String getReturnCount() {
                return returnCount;
            }

            public String getRefundPrice() {
                return refundPrice;
            }

            public String getApplyPrice() {
                return applyPrice;
            }

            public String getUseCount() {
                return useCount;
            }

            public String getServiceCharge() {
                return serviceCharge;
            }

            public String getProductPrice() {
                return productPrice;
            }

            public String getOverdueCount() {
                return overdueCount;
            }
        }

        /**
         * Static nested class for one product line, so a deserializer can create it without an
         * outer instance. It holds values only and computes no totals.
         */
        public static class ProductListBean {

            private String productId;
            private String productName;
            /**
             * Stored separately from salePrice; this class enforces no relation between the two,
             * such as salePrice never exceeding productPrice.
             */
            private float productPrice;
            private float salePrice;
            /**
             * Plain int quantity, 0 when absent; a line total from salePrice times productNum is
             * left to callers.
             */
            private int productNum;
            private String propertyRemark;
            private String productImg;
            private int isFullcut;
            private int isDiscount;
            private int propertyId;
            private int productSaleNum;
            /**
             * Separate from productSaleNum and productNum; nothing here relates the three counts.
             */
            private int productproNum;
            private int isSpecialoffer;
            /**
             * Has no setter, so it reads 0 unless the field is written directly.
             */
            private int iseach;


            public int getProductSaleNum() {
                return productSaleNum;
            }

            public void setProductSaleNum(int productSaleNum) {
                this.productSaleNum = productSaleNum;
            }

            public int getProductproNum() {
                return productproNum;
            }

            public void setProductproNum(int productproNum) {
                this.productproNum = productproNum;
            }

            public int getPropertyId() {
                return propertyId;
            }

            public void setPropertyId(int propertyId) {
                this.propertyId = propertyId;
            }

            public int getIsFullcut() {
                return isFullcut;
            }

            public void setIsFullcut(int isFullcut) {
                this.isFullcut = isFullcut;
            }

            public int getIsDiscount() {
                return isDiscount;
            }

            public void setIsDiscount(int isDiscount) {
                this.isDiscount = isDiscount;
            }

            public String getProductImg() {
                return productImg;
            }

            public void setProductImg(String productImg) {
                this.productImg = productImg;
            }

            public int getProductNum() {
                return productNum;
            }

            public void setProductNum(int productNum) {
                this.productNum = productNum;
            }

            public String getPropertyRemark() {
                return propertyRemark;
            }

            public void setPropertyRemark(String propertyRemark) {
                this.propertyRemark = propertyRemark;
            }

            public float getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(float salePrice) {
                this.salePrice = salePrice;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public float getProductPrice() {
                return productPrice;
            }

            public void setProductPrice(float productPrice) {
                this.productPrice = productPrice;
            }

            public int getIsSpecialoffer() {
                return isSpecialoffer;
            }

            public void setIsSpecialoffer(int isSpecialoffer) {
                this.isSpecialoffer = isSpecialoffer;
            }

            /**
             * Returns 0 whenever iseach was never populated, so 0 cannot tell a missing value
             * apart from an explicit zero.
             */
            public int getIseach() {
                return iseach;
            }
        }

        /**
         * Refund request details attached to an order. The object is null when the response has
         * none, so getRefundAgreement callers must check for null.
         */
        public static class RefundAgreementBean {

            /**
             * Int flag that reads 0 when absent; this class does not interpret its values.
             */
            private int returnGoods;
            /**
             * A single String even though the name is plural; this class does not split or parse
             * it, so any list format is handled by the reader.
             */
            private String refundImgs;
            private String refundRemark;
            /**
             * Reads 0 when absent, so 0 cannot tell a missing agreement id apart from a real id of
             * 0.
             */
            private int agreementId;

            public int getReturnGoods() {
                return returnGoods;
            }

            public void setReturnGoods(int returnGoods) {
                this.returnGoods = returnGoods;
            }

            public String getRefundImgs() {
                return refundImgs;
            }

            public void setRefundImgs(String refundImgs) {
                this.refundImgs = refundImgs;
            }

            public String getRefundRemark() {
                return refundRemark;
            }

            public void setRefundRemark(String refundRemark) {
                this.refundRemark = refundRemark;
            }

            public int getAgreementId() {
                return agreementId;
            }

            public void setAgreementId(int agreementId) {
                this.agreementId = agreementId;
            }
        }

    }
}
