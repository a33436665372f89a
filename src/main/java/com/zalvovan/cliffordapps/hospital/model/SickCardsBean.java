/*
 * Holds the user's cards under content, each a patient name and a card number as strings. The list
 * is null when absent, and the status fields come from PGCommonMod.
 */
package com.zalvovan.cliffordapps.hospital.model;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * Reply of cfapp toGetSickCards: stat "1" and code "0" on success, content the user's visit
 * cards (patient name and IC card number).
 */
public class SickCardsBean extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String sickName;
        private String icCardId;

        public String getSickName() {
            return sickName;
        }

        public String getIcCardId() {
            return icCardId;
        }
    }
}
