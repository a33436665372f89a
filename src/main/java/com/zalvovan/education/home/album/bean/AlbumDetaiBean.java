/*
 * Models an album detail response whose photos arrive grouped under string keys. Data turns that
 * map into two views: one ListGroup per key, or a flat list of typed ListItem rows. Both getters
 * rebuild their list on every call, and a null map yields an empty list.
 */
package com.zalvovan.education.home.album.bean;

import com.zalvovan.education.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumDetaiBean extends BaseBean {
    public class Data implements Serializable {
        public String pid;
        public String title;
        /**
         * A LinkedHashMap keeps the keys in insertion order, so groups and rows come out in the
         * order the keys were stored.
         */
        private LinkedHashMap<String, ArrayList<AlbumDetailItemBean>> list;
        private ArrayList<ListItem> finalList;
        private ArrayList<ListGroup> finalGroupList;
        public String p_path;
        public String p_thumb;
        public String view_num;
        public String des;
        public String auth;

        public ArrayList<ListGroup> getFinalGroupList() {
            // Each key becomes one group in map order, including a key whose photo list is null.
            finalGroupList = new ArrayList<>();
            if (list != null) {
                for (Map.Entry<String, ArrayList<AlbumDetailItemBean>> entry : list.entrySet()) {
                    ListGroup listGroup = new ListGroup(entry.getKey(), entry.getValue());
                    finalGroupList.add(listGroup);
                }
            }
            return finalGroupList;
        }

        // Flattens each group into a name row, its photo rows and a trailing separator row.
        public ArrayList<ListItem> getFinalList() {
            finalList = new ArrayList<>();
            if (list != null) {
                for (Map.Entry<String, ArrayList<AlbumDetailItemBean>> entry : list.entrySet()) {
                    ArrayList<AlbumDetailItemBean> photoList = entry.getValue();
                    // A key with a null photo list adds no rows at all, while an empty list still
                    // adds a name row and a line row; for example {"a":[p1,p2]} gives NAME "a",
                    // DATA p1, DATA p2, LINE.
                    if (photoList != null) {
                        finalList.add(new ListItem(ITEM_TYPE_GROUP_NAME, entry.getKey(), null));
                        for (int i = 0; i < photoList.size(); i++) {
                            finalList.add(new ListItem(ITEM_TYPE_GROUP_DATA, "", photoList.get(i)));
                        }
                        finalList.add(new ListItem(ITEM_TYPE_GROUP_LINE, "", null));
                    }
                }
            }
            return finalList;
        }

        public class ListGroup implements Serializable {
            public String date = "";
            public ArrayList<AlbumDetailItemBean> photoList = new ArrayList<>();

            public ListGroup(String date, ArrayList<AlbumDetailItemBean> photoList) {
                this.date = date;
                this.photoList = photoList;
            }
        }

        /**
         * One row of getFinalList, with item set only on data rows and null on name and line rows;
         * checked starts false.
         */
        public class ListItem implements Serializable {
            public int type = ITEM_TYPE_GROUP_DATA;
            public String name = "";
            public AlbumDetailItemBean item = new AlbumDetailItemBean();
            public boolean checked = false;

            public ListItem(int type, String name, AlbumDetailItemBean item) {
                this.type = type;
                this.name = name;
                this.item = item;
            }
        }

    }

    public Data data;
    /**
     * Row types used by getFinalList to tell name, photo and separator rows apart.
     */
    public static final int ITEM_TYPE_GROUP_NAME = 1;
    public static final int ITEM_TYPE_GROUP_DATA = 2;
    public static final int ITEM_TYPE_GROUP_LINE = 3;

}
