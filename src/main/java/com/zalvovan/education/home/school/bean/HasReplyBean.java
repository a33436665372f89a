/*
 * Types the api.php envelope so that data becomes one DataBean: a title, the work lines and a list
 * of replies. Each reply nests a StudentBean and keeps finished, name, answer and feedback_time as
 * strings, plus a list of VoiceBean clips. When an array key is absent, Gson leaves that list
 * null, so callers should check getWork, getReply and getVoice before iterating.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 作业家长反馈 (course/hasReply, Gson).
 */
public class HasReplyBean extends ApiDataBean<HasReplyBean.DataBean> {
    public static class DataBean {
        private String title;
        private List<String> work;
        private List<ReplyBean> reply;

        public String getTitle() {
            return title;
        }

        public List<String> getWork() {
            return work;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public static class ReplyBean {
            /**
             * Only the name key of the student object is mapped, and Gson skips any other keys in
             * it.
             */
            private StudentBean student;
            private String finished;
            private String name;
            private String answer;
            private String feedback_time;
            /**
             * Each clip holds id, path and length as strings, so a duration must be parsed before
             * any arithmetic.
             */
            private List<VoiceBean> voice;

            public StudentBean getStudent() {
                return student;
            }

            public String getFinished() {
                return finished;
            }

            public String getName() {
                return name;
            }

            public String getAnswer() {
                return answer;
            }

            public String getFeedback_time() {
                return feedback_time;
            }

            public List<VoiceBean> getVoice() {
                return voice;
            }

            public static class StudentBean {
                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class VoiceBean {
                private String id;
                private String path;
                private String length;

                public String getId() {
                    return id;
                }

                public String getPath() {
                    return path;
                }

                public String getLength() {
                    return length;
                }
            }
        }
    }
}
