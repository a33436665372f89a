/*
 * Holds one photo's paths, id and support fields; CHECKED starts false.
 */
package com.zalvovan.education.home.album.bean;

import java.io.Serializable;

public class AlbumDetailItemBean implements Serializable {
    public String path;
    public String is_support;
    public String thumb;
    public String id;
    public String support_num;
    public boolean CHECKED = false;
}
