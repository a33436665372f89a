/*
 * Models a paged order list. The class overrides getContent to return its own Content, whose
 * pagedata list holds PageData entries with product rows, a refund agreement and ticket totals.
 * All members are public fields, so callers can read or replace them directly as well as through
 * the accessors. Content, PageData and the innermost classes are inner, not static, so each
 * instance is tied to an enclosing instance and must be created through it.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import com.zalvovan.cliffordapps.app.models.PGCommonListMod;

import java.util.ArrayList;

public class MallMyOrderModel extends PGCommonListMod {
    public Content content;

    /**
     * The narrower return type compiles as an override only because Content is a subtype of the
     * inherited return type. Callers holding a MallMyOrderModel therefore get pagedata without a
     * cast.
     */
    @Override
    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public class Content extends BaseListContent {
        public ArrayList<PageData> getPagedata() {
            return pagedata;
        }

        public void setPagedata(ArrayList<PageData> pagedata) {
            this.pagedata = pagedata;
        }

        /**
         * Null until set, and the getter returns this live list rather than a copy.
         */
        public ArrayList<PageData> pagedata;

        public class PageData {

            public String statestring;
            public String ordercode;
            public String orderid;
            public String isDelete;
            public String isPay;
            public String isApply;
            public String isCancel;
            public String orderprice;

            public String mallCallNum;
            public String returnExpressCode;
            public String returnExpressName;
            public int isReturnExpress; //是否支持快递退货

            public String otherprice;
            public String packprice;
            public String isReturn;  //是否可以申请退款
            public String isEvaluate; //是否可以评价
            public String isConfirmReceipt; //是否可以确认收货
            public String mallid;
            public String dictkeys;
            public String mallname;
            /**
             * Separate from mallCallNum above. Java names are case-sensitive, so each field keeps
             * its own value.
             */
            public String mallcallnum;
            public String ordertype;

            public String orderTimeRemark;
            public String voucheramt;

            /**
             * An int flag, unlike the String flags above, so when unset it reads 0.
             */
            public int canUrge; //是否可催单

            public String payEndSecond;

            public RefundAgreement refundAgreement;
            public ArrayList<OrderProductList> orderProductList;
            public TicketInfo ticketInfo;

            public class OrderProductList {
                public String productid;
                public String productimg;
                public String productname;
                public String productprice;
                public String productNum;
                public String salePrice;
                public String usecount;
                public String productsalenum;
                public String isspecialoffer;
                public String isEach;
                public String isdiscount;
                public String isfullcut;
                public String property_remark;   //规格
                public String property_id;  //(规格ID)
                public String duedate;
            }

            public class RefundAgreement {
                public String agreementId;
                public String refundImgs;
                public String refundRemark;
                public String returnGoods;
            }


            public class TicketInfo {
                public String productPrice;
                public String productSaleNum;
                public String useCount;
                public String overdueCount;
                public String returnCount;
                public String applyPrice;
                public String refundPrice;
                public String serviceCharge;
                public String serviceChargeRate;
            }
        }
    }
}
