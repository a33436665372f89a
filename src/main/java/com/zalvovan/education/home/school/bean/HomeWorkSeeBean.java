/*
 * The base shape for homework reader lists: title, work lines, add_time and readers, where each
 * reader is a ReaderList with a name and a read_time. The not-seen and no-reply subclasses reuse
 * it with entries whose read_time is null, so code reading getReaders must handle a null read
 * time.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

public class HomeWorkSeeBean {

    private String title;
    private List<String> works;
    private String add_time;
    private List<ReaderList> readers;

    public HomeWorkSeeBean(String title, List<String> works, String add_time, List<ReaderList> readers) {
        this.title = title;
        this.works = works;
        this.add_time = add_time;
        this.readers = readers;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getWorks() {
        return works;
    }

    public List<ReaderList> getReaders() {
        return readers;
    }

    /**
     * Not final, so NoSee and NoRelpy can extend it and fit into the same readers list.
     */
    public static class ReaderList {

        private String name;
        private String read_time;

        public ReaderList(String name, String read_time) {
            this.name = name;
            this.read_time = read_time;
        }

        public String getName() {
            return name;
        }

        public String getRead_time() {
            return read_time;
        }
    }
}
