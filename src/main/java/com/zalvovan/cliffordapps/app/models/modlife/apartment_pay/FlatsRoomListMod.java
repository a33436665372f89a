/*
 * Carries the user's apartment rooms as a list; each row has a building's s_id and s_name, as in
 * FlatsListMod, together with the room number and a phone number, all as Strings.
 */
package com.zalvovan.cliffordapps.app.models.modlife.apartment_pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * The apartment rooms of the user.
 */
public class FlatsRoomListMod extends PGCommonMod {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String s_id;
        private String flats_tel;
        private String s_name;
        private String flats_room_no;

        public String getS_id() {
            return s_id;
        }

        public String getFlats_tel() {
            return flats_tel;
        }

        public String getS_name() {
            return s_name;
        }

        public String getFlats_room_no() {
            return flats_room_no;
        }
    }
}
