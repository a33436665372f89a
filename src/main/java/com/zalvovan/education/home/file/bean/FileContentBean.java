/*
 * Holds one post: id, author, title, text, image list, creation time, type, good and view values
 * (all strings), plus a like list and a comment list, with face and author_id for the author.
 */
package com.zalvovan.education.home.file.bean;

import java.util.ArrayList;

public class FileContentBean {

    private String id;
    private String author;
    private String contents;
    private String title;
    private ArrayList<String> image;
    private String create_time;
    private String type;
    private String good;
    private String view;
    private ArrayList<FileContentWaterBean> waterBeans;
    private ArrayList<FileContentCommentBean> beans;
    private String face;
    private String author_id;

    /**
     * All thirteen values are stored as given; the three lists are kept by reference, so anything
     * the caller adds to waterBeans or beans after construction also shows up through the getters.
     */
    public FileContentBean(String id, String author, String contents, String title, ArrayList<String> image, String create_time, String type, String good, String view, ArrayList<FileContentWaterBean> waterBeans, ArrayList<FileContentCommentBean> beans, String face, String author_id) {
        this.id = id;
        this.author = author;
        this.contents = contents;
        this.title = title;
        this.image = image;
        this.create_time = create_time;
        this.type = type;
        this.good = good;
        this.view = view;
        this.waterBeans = waterBeans;
        this.beans = beans;
        this.face = face;
        this.author_id = author_id;
    }

    public String getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getContents() {
        return contents;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Returns the live list; because FileContentWaterBean compares by uid only, contains or remove
     * on it finds a user's entry whatever its name.
     */
    public ArrayList<FileContentWaterBean> getWaterBeans() {
        return waterBeans;
    }

    /**
     * The comment list as passed in, in its original order and not copied.
     */
    public ArrayList<FileContentCommentBean> getBeans() {
        return beans;
    }

    public String getFace() {
        return face;
    }

    public String getAuthor_id() {
        return author_id;
    }
}
