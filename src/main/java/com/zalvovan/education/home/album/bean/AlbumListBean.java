/*
 * Album list reply on top of BaseBean. getData returns the nested object; its list holds the
 * entries and cName one name string. Each getter returns the stored reference, so null comes back
 * for any part never filled.
 */
package com.zalvovan.education.home.album.bean;

import com.zalvovan.education.BaseBean;

import java.util.ArrayList;

/**
 * Album list response of photoAlbum/photoAlbumList: {status, msg, data:{list:[...], cName}}.
 */
public class AlbumListBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<AlbumItemBean> list;
        private String cName;

        public ArrayList<AlbumItemBean> getList() {
            return list;
        }

        public String getCName() {
            return cName;
        }
    }
}
