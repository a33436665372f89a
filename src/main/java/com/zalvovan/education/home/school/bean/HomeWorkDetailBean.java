/*
 * Holds the full detail of one homework item: text and identity fields, the work lines, feedback
 * fields and three attachment lists of Pic, MyVoice and DocFile. The outer class and its nested
 * classes set every value only in their constructors, and there are no setters. Lists are stored
 * as the caller's references, so changes to those lists show through the getters.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

public class HomeWorkDetailBean {

    private String id;
    private String subject;
    private String author;
    private String title;
    private String nickname;
    private List<String> work;
    private String view;
    private String add_time;
    private String haspic;
    private String img_list;
    private String feedback_id;
    /**
     * A String rather than a boolean, so checks on it compare text.
     */
    private String isFeedback;
    private String answer;
    private List<Pic> pics;
    private List<MyVoice> voiceies;
    private List<DocFile> files;

    /**
     * Takes sixteen positional arguments, most of them Strings. Swapping two neighbouring ones
     * still compiles and silently stores each in the wrong field, so argument order must follow
     * the parameter list exactly.
     */
    public HomeWorkDetailBean(String id, String subject, String author, String title, String nickname, List<String> work, String view, String add_time, String haspic, String img_list, String feedback_id, String isFeedback, String answer, List<Pic> pics, List<MyVoice> voiceies, List<DocFile> files) {
        this.id = id;
        this.subject = subject;
        this.author = author;
        this.title = title;
        this.nickname = nickname;
        this.work = work;
        this.view = view;
        this.add_time = add_time;
        this.haspic = haspic;
        this.img_list = img_list;
        this.feedback_id = feedback_id;
        this.isFeedback = isFeedback;
        this.answer = answer;
        this.pics = pics;
        this.voiceies = voiceies;
        this.files = files;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public List<String> getWork() {
        return work;
    }

    public String getView() {
        return view;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getFeedback_id() {
        return feedback_id;
    }

    public String getIsFeedback() {
        return isFeedback;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public List<MyVoice> getVoiceies() {
        return voiceies;
    }

    public List<DocFile> getFiles() {
        return files;
    }

    /**
     * Pic pairs an id with an image path, and the path is what its getter exposes.
     */
    public static class Pic {

        private String id;
        private String path;

        public Pic(String id, String path) {
            this.id = id;
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * MyVoice keeps length as a string, so any duration arithmetic needs parsing first.
     */
    public static class MyVoice {

        private String id;
        private String path;
        private String length;

        public MyVoice(String id, String path, String length) {
            this.id = id;
            this.path = path;
            this.length = length;
        }

        public String getPath() {
            return path;
        }

        public String getLength() {
            return length;
        }
    }

    /**
     * DocFile pairs a url with a name, both fixed at construction.
     */
    public static class DocFile {

        private String url;
        private String name;

        public DocFile(String url, String name) {
            this.url = url;
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
