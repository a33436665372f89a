package com.zalvovan.education.home.school.bean;

import java.util.List;

public class HomeWorkNoReplyBean {

    private String title;
    private List<String> works;
    private String add_time;
    private List<NoRelpy> noRelpies;

    public HomeWorkNoReplyBean(String title, List<String> works, String add_time, List<NoRelpy> noRelpies) {
        this.title = title;
        this.works = works;
        this.add_time = add_time;
        this.noRelpies = noRelpies;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getWorks() {
        return works;
    }

    public List<NoRelpy> getNoRelpies() {
        return noRelpies;
    }

    public static class NoRelpy {

        private String name;
        private String uid;

        public NoRelpy(String name, String uid) {
            this.name = name;
            this.uid = uid;
        }

        public String getName() {
            return name;
        }
    }
}
