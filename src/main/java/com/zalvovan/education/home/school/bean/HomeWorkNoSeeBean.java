package com.zalvovan.education.home.school.bean;

import java.util.List;

public class HomeWorkNoSeeBean {

    private String title;
    private List<String> works;
    private String add_time;
    private List<NoSee> noSees;

    public HomeWorkNoSeeBean(String title, List<String> works, String add_time, List<NoSee> noSees) {
        this.title = title;
        this.works = works;
        this.add_time = add_time;
        this.noSees = noSees;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getWorks() {
        return works;
    }

    public List<NoSee> getNoSees() {
        return noSees;
    }

    public static class NoSee {

        private String name;

        public NoSee(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
