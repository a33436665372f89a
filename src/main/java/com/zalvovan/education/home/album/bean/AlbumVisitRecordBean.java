/*
 * Visitor list reply; getData returns the stored ArrayList itself typed as List, so changes made
 * through it alter this bean. Each entry carries a face and a name.
 */
package com.zalvovan.education.home.album.bean;

import com.zalvovan.education.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitors of an album, from photo/photoViewList: {status, msg, data:[{face, name}]}.
 */
public class AlbumVisitRecordBean extends BaseBean {

    private ArrayList<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String face;
        private String name;

        public String getFace() {
            return face;
        }

        public String getName() {
            return name;
        }
    }
}
