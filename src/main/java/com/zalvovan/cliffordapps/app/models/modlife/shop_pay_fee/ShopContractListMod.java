/*
 * Response model for a list of shop contracts. The outer object carries an ArrayList of Content
 * rows, each extending the shared list-row base with a contract number, a client name and a shop
 * code.
 */
package com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee;

import com.zalvovan.cliffordapps.app.models.PGCommonListMod;
import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.ArrayList;

public class ShopContractListMod extends PGCommonMod {
    private ArrayList<Content> content;

    public ArrayList<Content> getContent() {
        return content;
    }

    public void setContent(ArrayList<Content> content) {
        this.content = content;
    }

    public static class Content extends PGCommonListMod.BaseListContent {
        /**
         * Package-private snake_case fields behind camelCase accessors, so code that maps by field
         * name sees contract_no and client_name, while Java callers use getContractNo and
         * getClientName.
         */
        String contract_no;
        String client_name;
        String shopcode;

        public String getContractNo() {
            return contract_no;
        }

        public void setContractNo(String contract_no) {
            this.contract_no = contract_no;
        }

        public String getClientName() {
            return client_name;
        }

        public void setClientName(String client_name) {
            this.client_name = client_name;
        }

        public String getShopcode() {
            return shopcode;
        }

        public void setShopcode(String shopcode) {
            this.shopcode = shopcode;
        }
    }
}
