/*
 * Holds a header and a Body with a static menu list and a user menu list, each entry a Menu of
 * String fields such as ids, code, name, URL, icon and sequence number. The two list getters
 * return a new empty list for null, but getBody has no such fallback.
 */
package com.zalvovan.cliffordapps.app.models.modhome;

import com.zalvovan.cliffordapps.app.models.HeadPart;

import java.util.ArrayList;

public class HomeUserMenuMod {

    public HeadPart head;
    public Body body;

    /**
     * Returns body as stored, so it is null when nothing set it; check it before calling the list
     * getters.
     */
    public Body getBody() {
        return body;
    }


    public static class Body {
        public ArrayList<Menu> staticMenu;
        public ArrayList<Menu> userMenu;


        public ArrayList<Menu> getStaticMenu() {
            return staticMenu == null ? new ArrayList<Menu>() : staticMenu;
        }

        public void setStaticMenu(ArrayList<Menu> staticMenu) {
            this.staticMenu = staticMenu;
        }

        public ArrayList<Menu> getUserMenu() {
            return userMenu == null ? new ArrayList<Menu>() : userMenu;
        }

        public void setUserMenu(ArrayList<Menu> userMenu) {
            this.userMenu = userMenu;
        }

        /**
         * Every Menu field, seqno included, is a String, so sorting by it compares text: "10"
         * comes before "9" unless the caller parses it.
         */
        public static class Menu {
            public String createusercode;
            public String createuserid;
            public String createdate;
            public String menuid;
            public String menucode;
            public String menuname;
            public String menudesc;
            public String menuurl;
            public String menuexetype;
            public String menutype;
            public String fixedmenu;
            public String parentmenuid;
            public String iconURL;
            public String dictkeys;
            public String dictvalue;
            public String seqno;
            public String cancontrol;
            public String skip_type;
            public String url;
            public String menupicture;
        }
    }
}
