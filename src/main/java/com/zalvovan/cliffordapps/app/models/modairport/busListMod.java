/*
 * Reads the bus list reply on the PGCommonMod envelope, whose content is a plain list of buses.
 * Each bus has departure and arrival times, tickets left, price, place and bus code.
 */
package com.zalvovan.cliffordapps.app.models.modairport;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.io.Serializable;
import java.util.List;

/**
 * The buses of one line on one day (tkbus getBusList). busTimeClip is set on the client only.
 */
public class busListMod extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Serializable, so a chosen bus can travel in an Intent extra to another screen.
     */
    public static class ContentBean implements Serializable {
        private String busTime;
        /**
         * Not filled from the reply as read: it stays null until a caller sets it with
         * setBusTimeClip.
         */
        private String busTimeClip;
        private String ticketCount;
        private String ticketPrice;
        private String reachTime;
        private String addr;
        private String busCode;

        public String getBusTime() {
            return busTime;
        }

        public String getBusTimeClip() {
            return busTimeClip;
        }

        public String getTicketCount() {
            return ticketCount;
        }

        public String getTicketPrice() {
            return ticketPrice;
        }

        public String getReachTime() {
            return reachTime;
        }

        public String getAddr() {
            return addr;
        }

        public String getBusCode() {
            return busCode;
        }

        public void setBusTimeClip(String busTimeClip) {
            this.busTimeClip = busTimeClip;
        }
            }
}
