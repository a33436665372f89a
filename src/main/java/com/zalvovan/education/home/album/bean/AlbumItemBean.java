/*
 * Holds one album's fields as strings, each initialised to an empty string.
 */
package com.zalvovan.education.home.album.bean;

public class AlbumItemBean {
    public String id = "";
    public String title = "";
    public String path = "";
    public String thumb = "";
    public String photo_num = "";
    public String uid = "";
    public String name = "";
}
