/*
 * Holds a title, a time string and an int array of images, all set at construction. The array is
 * stored as passed, and getImages returns that same array, so changes made through either
 * reference are shared.
 */
package com.zalvovan.education.home.school.bean;

public class FileContentBean {

    private String title;
    private String time;
    private int[] images;

    public FileContentBean(String title, String time, int[] images) {
        this.title = title;
        this.time = time;
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int[] getImages() {
        return images;
    }
}
