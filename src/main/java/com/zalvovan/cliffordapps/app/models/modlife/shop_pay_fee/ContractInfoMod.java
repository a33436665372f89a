/*
 * Holds the reply to a shop contract lookup, whose content can be either a contract object or
 * error text.
 */
package com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/**
 * A shop contract looked up by its number: content is the contract on success, else the error text.
 */
public class ContractInfoMod extends PGCommonMod {
    /**
     * Declared as Object, so its runtime type depends on what filled it. A caller has to check for
     * String before turning it into Content with a cast or a separate mapping.
     */
    private Object content;

    public Object getContent() {
        return content;
    }

    public static class Content {
        private String clientName;
        private String shopCode;
        private String tel;

        public String getClientName() {
            return clientName;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getTel() {
            return tel;
        }
    }
}
