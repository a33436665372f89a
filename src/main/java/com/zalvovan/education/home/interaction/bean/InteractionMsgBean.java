/*
 * One entry of a message list: userid, name and nickname, last_msg, the unread value, face, type
 * and author, all strings fixed at construction and read through getters.
 */
package com.zalvovan.education.home.interaction.bean;

public class InteractionMsgBean {

    private String userid;
    private String name;
    private String nickname;
    private String last_msg;
    private String unread;
    private String face;
    private String type;
    private String author;

    public InteractionMsgBean(String userid, String name, String nickname, String last_msg, String unread, String face, String type, String author) {
        this.userid = userid;
        this.name = name;
        this.nickname = nickname;
        this.last_msg = last_msg;
        this.unread = unread;
        this.face = face;
        this.type = type;
        this.author = author;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLast_msg() {
        return last_msg;
    }

    /**
     * Returned as the string given; nothing here checks that it is numeric.
     */
    public String getUnread() {
        return unread;
    }

    /**
     * The image path is the face value passed to the constructor; no getter named after face
     * exists.
     */
    public String getImagepath() {
        return face;
    }

    public String getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }
}
