/*
 * Carries the bus monthly ticket reply: ContentBean has a status, the bound cards in data and the
 * pay types in payTypeList. Each DataBean card holds its holder details, price, date, and canPay
 * with a reason, plus its month options in monthList. Each PayTypeListBean pairs a pay type key
 * with its fee rate. Everything numeric, rates and prices included, comes as a String, so parse it
 * before any arithmetic.
 */
package com.zalvovan.cliffordapps.app.models.modlife.bus_ticket;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The bus monthly tickets bound to the user (getCardYP): status, the cards with their months, and the pay types with their service fee rates.
 */
public class CardYPMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String status;
        private List<DataBean> data;
        private List<PayTypeListBean> payTypeList;

        public String getStatus() {
            return status;
        }

        public List<DataBean> getData() {
            return data;
        }

        public List<PayTypeListBean> getPayTypeList() {
            return payTypeList;
        }

        public static class DataBean {
            /**
             * empty is the only field with a setter; a card read from the reply has it false
             * unless the reply sends it, and code can change it afterwards.
             */
            private boolean empty;
            private String bind_id;
            private String bind_card_name;
            private String bind_card_no;
            private String bind_card_houseno;
            /**
             * yp and price come as text next to yearMonthDay; nothing here formats or validates
             * them.
             */
            private String yp;
            private String price;
            private String yearMonthDay;
            private String canPay;
            private String reason;
            private List<MonthListBean> monthList;

            public boolean isEmpty() {
                return empty;
            }

            public void setEmpty(boolean empty) {
                this.empty = empty;
            }

            public String getBind_id() {
                return bind_id;
            }

            public String getBind_card_name() {
                return bind_card_name;
            }

            public String getBind_card_no() {
                return bind_card_no;
            }

            public String getBind_card_houseno() {
                return bind_card_houseno;
            }

            public String getYp() {
                return yp;
            }

            public String getPrice() {
                return price;
            }

            public String getYearMonthDay() {
                return yearMonthDay;
            }

            public String getCanPay() {
                return canPay;
            }

            public String getReason() {
                return reason;
            }

            public List<MonthListBean> getMonthList() {
                return monthList;
            }

            public static class MonthListBean {
                /**
                 * count is text, so parse it before any arithmetic.
                 */
                private String key;
                private String count;
                /**
                 * Gson maps the JSON key "default" to defaultX, because default is a Java keyword
                 * and cannot be a field name.
                 */
                @SerializedName("default")
                private String defaultX;
                private String remark;
                private String chargeConfirm;
                private String confirmRemark;

                public String getKey() {
                    return key;
                }

                public String getCount() {
                    return count;
                }

                public String getDefaultX() {
                    return defaultX;
                }

                public String getRemark() {
                    return remark;
                }

                public String getChargeConfirm() {
                    return chargeConfirm;
                }

                public String getConfirmRemark() {
                    return confirmRemark;
                }
            }
        }

        public static class PayTypeListBean {
            private String key;
            /**
             * The pay type's service fee rate as text; find the pay type by key and parse the rate
             * before applying it.
             */
            private String rate;

            public String getKey() {
                return key;
            }

            public String getRate() {
                return rate;
            }
        }
    }
}
