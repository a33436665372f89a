/*
 * Binds a list position and an id to an ImageView; the view is kept by reference with no getter,
 * and position is read through getPositon.
 */
package com.zalvovan.education.home.file.bean;

import android.widget.ImageView;

public class ListWaterFlowerBean {

    private int position;
    private String id;
    private ImageView imageView;

    public ListWaterFlowerBean(int position, String id, ImageView imageView) {
        this.position = position;
        this.id = id;
        this.imageView = imageView;
    }

    public int getPositon() {
        return position;
    }

    public String getId() {
        return id;
    }
}
