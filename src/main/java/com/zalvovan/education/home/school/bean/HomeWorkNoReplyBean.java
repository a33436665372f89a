/*
 * Presents the no-reply entries through the seen-list shape. Each NoRelpy is a ReaderList built
 * with read_time null, so getReaders returns them and getRead_time is null for every entry, while
 * uid stays only in the subclass.
 */
package com.zalvovan.education.home.school.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业未反馈名单：与已查看名单同形，条目为名字和 uid（无查看时间）
 */
public class HomeWorkNoReplyBean extends HomeWorkSeeBean {

    public HomeWorkNoReplyBean(String title, List<String> works, String add_time, List<NoRelpy> noRelpies) {
        // Copies into a new ArrayList<ReaderList> because a List<NoRelpy> is not a
        // List<ReaderList> in Java generics. The copy is shallow, so the entries are shared with
        // the caller's list.
        super(title, works, add_time, new ArrayList<ReaderList>(noRelpies));
    }

    public static class NoRelpy extends ReaderList {

        private String uid;

        public NoRelpy(String name, String uid) {
            super(name, null);
            this.uid = uid;
        }
    }
}
