/*
 * Carries the apartment buildings offered for binding as a list of s_id and s_name; the same field
 * names appear in FlatsRoomListMod rows, next to the room number.
 */
package com.zalvovan.cliffordapps.app.models.modlife.apartment_pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * The apartment buildings a room can be bound in (getFlatsList).
 */
public class FlatsListMod extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String s_id;
        private String s_name;

        public String getS_id() {
            return s_id;
        }

        public String getS_name() {
            return s_name;
        }
    }
}
