/*
 * Reads the saved passengers reply on the PGCommonMod envelope. content is a list of passengers,
 * each with an id, name, certificate number and certificate type code.
 */
package com.zalvovan.cliffordapps.app.models.modairport;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.io.Serializable;
import java.util.List;

/**
 * The passengers saved by the user (tkbus getCustomerInfo). cert_type 0 is an ID card, 1 a passport.
 */
public class customMod extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Serializable, so a passenger can travel in an Intent or Bundle to another screen.
     */
    public static class ContentBean implements Serializable {
        private int customer_id;
        private String customer_name;
        private String cert_no;
        private int cert_type;

        public int getCustomer_id() {
            return customer_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getCert_no() {
            return cert_no;
        }

        public int getCert_type() {
            return cert_type;
        }
    }
}
