/*
 * Carries one notice's full detail, set by a fifteen-argument constructor and read back through
 * getters for manage, title, content, create_time, pics and files only. Attachments use a nested
 * DocFile that adds nothing to HomeWorkDetailBean.DocFile, so notice and homework attachments
 * share one shape.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

public class NoticeDetilsBean {

    private String id;
    private String sid;
    private String manage;
    private String author_id;
    private String title;
    private String summary;
    private String content;
    private String create_time;
    private String view;
    private String ispush;
    private String isanswer;
    private String type;
    private String status;
    /**
     * pics and files keep the references passed to the constructor, and are null when the caller
     * passes null.
     */
    private List<String> pics;
    private List<DocFile> files;

    public NoticeDetilsBean(String id, String sid, String manage, String author_id, String title, String summary, String content, String create_time, String view, String ispush, String isanswer, String type, String status, List<String> pics, List<DocFile> files) {
        this.id = id;
        this.sid = sid;
        this.manage = manage;
        this.author_id = author_id;
        this.title = title;
        this.summary = summary;
        this.content = content;
        this.create_time = create_time;
        this.view = view;
        this.ispush = ispush;
        this.isanswer = isanswer;
        this.type = type;
        this.status = status;
        this.pics = pics;
        this.files = files;
    }

    public String getManage() {
        return manage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<String> getPics() {
        return pics;
    }

    public List<DocFile> getFiles() {
        return files;
    }

    /**
     * Only forwards url and name to the parent constructor, giving this bean its own type name for
     * the same attachment shape.
     */
    public static class DocFile extends HomeWorkDetailBean.DocFile {

        public DocFile(String url, String name) {
            super(url, name);
        }
    }
}
