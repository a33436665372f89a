/*
 * Carries the fees due for a room: content has the fee list plus otherAmt and payAmt, and every
 * amount is a String. ListBean is declared at the top level rather than inside ContentBean, so it
 * is referred to as FlatsFeeItemMod.ListBean.
 */
package com.zalvovan.cliffordapps.app.models.modlife.apartment_pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * The fee items due for an apartment room, with the other amount and the amount to pay.
 */
public class FlatsFeeItemMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ListBean> list;
        /**
         * Both totals come from the server as text; nothing here checks that payAmt equals the
         * listed prices plus otherAmt.
         */
        private String otherAmt;
        private String payAmt;

        public List<ListBean> getList() {
            return list;
        }

        public String getOtherAmt() {
            return otherAmt;
        }

        public String getPayAmt() {
            return payAmt;
        }
    }

    public static class ListBean {
        private String transid;
        private String cname;
        private String price;
        private String accdate;

        public String getTransid() {
            return transid;
        }

        public String getCname() {
            return cname;
        }

        public String getPrice() {
            return price;
        }

        public String getAccdate() {
            return accdate;
        }
    }
}
