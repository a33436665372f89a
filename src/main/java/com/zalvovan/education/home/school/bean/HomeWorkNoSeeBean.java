/*
 * Presents the not-seen entries through the seen-list shape. Each NoSee is a ReaderList built with
 * read_time null, so getReaders returns name-only entries whose getRead_time is always null.
 */
package com.zalvovan.education.home.school.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业未查看名单：与已查看名单同形，条目只有名字（无查看时间）
 */
public class HomeWorkNoSeeBean extends HomeWorkSeeBean {

    public HomeWorkNoSeeBean(String title, List<String> works, String add_time, List<NoSee> noSees) {
        // Copies into a new ArrayList<ReaderList> because a List<NoSee> is not a List<ReaderList>
        // in Java generics. Only the list is new; the entries are shared.
        super(title, works, add_time, new ArrayList<ReaderList>(noSees));
    }

    public static class NoSee extends ReaderList {

        public NoSee(String name) {
            super(name, null);
        }
    }
}
