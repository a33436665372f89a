/*
 * Record of submitted shop fee payments, exposed through public fields with no accessors; each
 * OrderList reuses the FeeList type from ShopContractFeeMod for its charge lines.
 */
package com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopPayFeeLogMod extends PGCommonMod implements Serializable {
    //提交的缴费记录
    public Content content;

    public static class Content implements Serializable {
        public ArrayList<OrderList> orderList;

        public static class OrderList implements Serializable {
            public String shopcode;
            public String order_code;
            public String complete_time;
            public String payed_fee;
            public String client_name;
            /**
             * Defaults to "0" like the matching field in ShopContractFeeMod.Content, so an unset
             * value reads as "0" instead of null.
             */
            public String store_fee = "0";
            public ArrayList<ShopContractFeeMod.Content.FeeList> feeList;
            public String rentcontractno;
        }
    }
}
