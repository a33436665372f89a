/*
 * One chat message record: fromuser and touser ids, type, contents, create_time, flag, face and
 * name, all strings set in the constructor, with no accessors declared.
 */
package com.zalvovan.education.home.interaction.bean;

public class ChatMsgBean {

    private String id;
    private String fromuser;
    private String touser;
    private String type;
    private String contents;
    private String create_time;
    private String flag;
    private String face;
    private String name;

    public ChatMsgBean(String id, String fromuser, String touser, String type, String contents, String create_time, String flag, String face, String name) {
        this.id = id;
        this.fromuser = fromuser;
        this.touser = touser;
        this.type = type;
        this.contents = contents;
        this.create_time = create_time;
        this.flag = flag;
        this.face = face;
        this.name = name;
    }
}
