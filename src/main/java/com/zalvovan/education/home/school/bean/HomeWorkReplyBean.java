/*
 * Holds one homework's title, work lines, add_time and a list of Reply entries. Each Reply keeps
 * name, feedback_time, finished and answer as strings, plus a Student with an id and a name. Every
 * value is set only through constructors, and the lists are stored as the caller's references
 * without copying.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

public class HomeWorkReplyBean {

    private String title;
    private List<String> works;
    private String add_time;
    private List<Reply> replies;

    public HomeWorkReplyBean(String title, List<String> works, String add_time, List<Reply> replies) {
        this.title = title;
        this.works = works;
        this.add_time = add_time;
        this.replies = replies;
    }

    public static class Reply {

        private String name;
        private String feedback_time;
        private String finished;
        private String answer;
        private Student student;

        /**
         * Takes four Strings before the Student. Swapping any two of those Strings still compiles,
         * so the order must match the parameter list.
         */
        public Reply(String name, String feedback_time, String finished, String answer, Student student) {
            this.name = name;
            this.feedback_time = feedback_time;
            this.finished = finished;
            this.answer = answer;
            this.student = student;
        }
    }

    /**
     * Static nested and separate from Reply, so a Student is built first and then passed into the
     * Reply constructor.
     */
    public static class Student {

        private String id;
        private String name;

        public Student(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
