package com.zalvovan.cliffordapps.app.models.modlife.property_pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import com.zalvovan.cliffordapps.app.models.modlife.bus_ticket.CardYPMod;
import java.io.Serializable;
import java.util.List;

/**
 * Property fee bills of a house (unpaid or paid, by year): each bill with its month, total and fee items; the pay types with their service fee rates; bankFlag "1" when the fee is collected by the bank.
 */
public class PropertyFeeMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;
        private List<payTypeBean> payTypeList;
        private String bankFlag;
        private String nextYear;
        private int hasNext;

        public List<DataBean> getData() {
            return data;
        }

        public List<payTypeBean> getPayTypeList() {
            return payTypeList;
        }

        public String getBankFlag() {
            return bankFlag;
        }

        public String getNextYear() {
            return nextYear;
        }

        public int getHasNext() {
            return hasNext;
        }

        public static class DataBean implements Serializable {
            private String yearMonth;
            private String year;
            private String month;
            private String type;
            private String totalFee;
            private List<FeeBean> feeList;

            public String getYearMonth() {
                return yearMonth;
            }

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getType() {
                return type;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public List<FeeBean> getFeeList() {
                return feeList;
            }
        }

        public static class FeeBean implements Serializable {
            private String FEENAME;
            private String TOTALAMT;
            private String UNIT;
            private String QTY;
            private String PRICE;
            private String LATEFEE;

            public String getFEENAME() {
                return FEENAME;
            }

            public String getTOTALAMT() {
                return TOTALAMT;
            }

            public String getUNIT() {
                return UNIT;
            }

            public String getQTY() {
                return QTY;
            }

            public String getPRICE() {
                return PRICE;
            }

            public String getLATEFEE() {
                return LATEFEE;
            }
        }

        /** The same pay type (key, service fee rate) as the bus ticket's. */
        public static class payTypeBean extends CardYPMod.ContentBean.PayTypeListBean {
        }
    }
}
