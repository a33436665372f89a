/*
 * Holds the life page menu as groups and turns them into one flat list for a RecyclerView.
 * parseMenuWidthRV walks body.menu in order and emits a header entry for each group, followed by
 * that group's entries, so headers and entries share one type and are told apart by IS_MENU. The
 * entries in the result are the same objects held in the groups, not copies.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import java.util.ArrayList;
import java.util.List;

/**
 * The life page menu: groups (menuType) of menu entries. Read by the life page and by the menu
 * editor.
 */
public class LifeMainMod {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private List<Menu> menu;

        public List<Menu> getMenu() {
            return menu;
        }

        /**
         * The groups flattened for one RecyclerView: each group becomes a header entry
         * (IS_MENU false, menuName = the group's menuType) followed by its menu entries.
         */
        public List<Menu.ChildMenuList> parseMenuWidthRV() {
            List<Menu.ChildMenuList> list = new ArrayList<>();
            // No groups gives an empty list rather than null, so callers can use the result
            // without a null check.
            if (menu == null) {
                return list;
            }
            for (Menu m : menu) {
                // Example: group A with entries a1 and a2, and group B with a null entry list,
                // give [A header, a1, a2, B header]; a group with no entries still gets its
                // header.
                Menu.ChildMenuList head = new Menu.ChildMenuList();
                head.IS_MENU = false;
                head.menuName = m.getMenuType();
                list.add(head);
                if (m.getChildMenuList() != null) {
                    list.addAll(m.getChildMenuList());
                }
            }
            return list;
        }

        public static class Menu {
            private String menuType;
            private List<ChildMenuList> childMenuList;

            public String getMenuType() {
                return menuType;
            }

            public List<ChildMenuList> getChildMenuList() {
                return childMenuList;
            }

            /**
             * A menu entry. skipType "0" opens the native page named by dictkeys, "1" the url as
             * a web page, "2" the url in mode 2.
             */
            public static class ChildMenuList {
                /** true for a menu entry, false for a group header made by parseMenuWidthRV. */
                public boolean IS_MENU = true;
                public String menuId;
                public String menuName;
                public String menuCode;
                public String iconURL;
                public String skipType;
                public String url;
                public String dictkeys;
            }
        }
    }
}
