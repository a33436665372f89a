/*
 * Holds the address list reply: content is a list of ContentBean rows, each one address with its
 * receiver, community and delivery flags. Only def has a setter, since it is the one value changed
 * after the reply arrives. ContentBean is Serializable, so a single row can travel as a
 * Serializable value such as an Intent extra.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses for a mall; isDistributionScope 1 when the mall delivers there, toString is the full address text, def marks the default (set on the phone).
 */
public class MallAddressModel extends PGCommonMod {
    /**
     * Null when the reply carries no content key, so check before iterating.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String recadid;
        private String receiveusername;
        private String receivemobiel;
        private String receiveaddress;
        private String communityid;
        private String communityname;
        private String toString;
        /**
         * An int, not a boolean: compare it with 1 to test the delivery scope, since any other
         * value means outside.
         */
        private int isDistributionScope;
        /**
         * Starts false. setDef marks a row on its own and nothing here clears the flag on the
         * other rows, so a caller choosing a new default must unset the old one.
         */
        private boolean def;

        public String getRecadid() {
            return recadid;
        }

        public String getReceiveusername() {
            return receiveusername;
        }

        public String getReceivemobiel() {
            return receivemobiel;
        }

        public String getReceiveaddress() {
            return receiveaddress;
        }

        public String getCommunityid() {
            return communityid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public String getToString() {
            return toString;
        }

        public int getIsDistributionScope() {
            return isDistributionScope;
        }

        public boolean isDef() {
            return def;
        }

        public void setDef(boolean def) {
            this.def = def;
        }
    }
}
