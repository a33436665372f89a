package com.zalvovan.cliffordapps.hospital.model;

import java.util.List;

/**
 * Reply of cfapp toGetSickCards: stat "1" and code "0" on success, content the user's visit
 * cards (patient name and IC card number).
 */
public class SickCardsBean {
    private String stat;
    private String code;
    private List<ContentBean> content;

    public String getStat() {
        return stat;
    }

    public String getCode() {
        return code;
    }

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
