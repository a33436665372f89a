/*
 * Response model for a lot-opening result, holding a head and a Body of six string fields read and
 * written through plain getters and setters. Unlike CommonMod, getHead here returns null when no
 * head has been set.
 */
package com.zalvovan.cliffordapps.app.models.christmas;

import com.zalvovan.cliffordapps.app.models.HeadPart;

public class OpenLot {


    /**
     * body : {"status":"","msg":"","url":"","lot_type":"","amt":"","wallet":""}
     * head : {}
     */

    public Body body;
    public HeadPart head;



    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public HeadPart getHead() {
        return head;
    }

    public void setHead(HeadPart head) {
        this.head = head;
    }

    /**
     * A Body made with new starts with all six fields set to the empty string, so unset fields
     * read as "" rather than null. A setter can still store null in any of them.
     */
    public static class Body {

        public String status="";
        public String msg="";
        public String url="";
        public String lot_type="";
        public String amt="";
        public String wallet="";

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLot_type() {
            return lot_type;
        }

        public void setLot_type(String lot_type) {
            this.lot_type = lot_type;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public String getWallet() {
            return wallet;
        }

        public void setWallet(String wallet) {
            this.wallet = wallet;
        }
    }
}
