/*
 * Carries an advert reply in a head and body shape instead of PGCommonMod's content: head is the
 * shared HeadPart, and body has its own status along with adList. body.status is a String and
 * adList can be null, so check both before iterating.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import com.zalvovan.cliffordapps.app.models.HeadPart;

import java.util.List;

/**
 * The adverts of one function page (outer getFuncAd by funcCode): head.status and body.status
 * "1" when there are adverts; each advert has its title, picture, jump type and url.
 */
public class FuncAdMod {
    private HeadPart head;
    private BodyBean body;

    public HeadPart getHead() {
        return head;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String status;
        private List<AdListBean> adList;

        public String getStatus() {
            return status;
        }

        public List<AdListBean> getAdList() {
            return adList;
        }

        public static class AdListBean {
            private String a_title;
            private String a_pic;
            /**
             * An int, so a missing jump type reads as 0.
             */
            private int a_type;
            private String a_url;

            public String getA_title() {
                return a_title;
            }

            public String getA_pic() {
                return a_pic;
            }

            public int getA_type() {
                return a_type;
            }

            public String getA_url() {
                return a_url;
            }
        }
    }
}
