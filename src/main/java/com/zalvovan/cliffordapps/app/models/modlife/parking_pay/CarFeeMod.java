/*
 * Carries the fee quote for one parked car in one flat ContentBean: entry and parked time, the
 * temporary fee split into car, paid and discount parts with fee, the monthly card figures, the
 * stored card balance and a service fee rate. Every figure is a String.
 */
package com.zalvovan.cliffordapps.app.models.modlife.parking_pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/**
 * The fee of one parking (appGetCarFee): temporary, monthly-card and stored-value-card figures.
 */
public class CarFeeMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String inParkTime;
        private String parkTime;
        /**
         * carFee, payedFee, discountFee and fee each come from the server; nothing here computes
         * fee from the other three, so use them as sent.
         */
        private String carFee;
        private String payedFee;
        private String discountFee;
        private String fee;
        private String endDate;
        private String month;
        private String monthFee;
        private String monthTip;
        private String balance;
        private String serviceFeeRate;

        public String getInParkTime() {
            return inParkTime;
        }

        public String getParkTime() {
            return parkTime;
        }

        public String getCarFee() {
            return carFee;
        }

        public String getPayedFee() {
            return payedFee;
        }

        public String getDiscountFee() {
            return discountFee;
        }

        public String getFee() {
            return fee;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getMonth() {
            return month;
        }

        public String getMonthFee() {
            return monthFee;
        }

        public String getMonthTip() {
            return monthTip;
        }

        public String getBalance() {
            return balance;
        }

        public String getServiceFeeRate() {
            return serviceFeeRate;
        }
    }
}
