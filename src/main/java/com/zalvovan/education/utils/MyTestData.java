/*
 * Holds fixed arrays of drawable IDs and Chinese strings, plus static factory methods that build
 * fresh lists of bean objects filled with numbered text. Each factory call allocates new lists, so
 * a caller can modify what it receives without affecting later calls.
 */
package com.zalvovan.education.utils;

import com.zalvovan.education.R;
import com.zalvovan.education.expandable.bean.Child;
import com.zalvovan.education.expandable.bean.Group;
import com.zalvovan.education.home.school.bean.FileContentBean;
import com.zalvovan.education.home.school.bean.FileDetailsCommentBean;
import com.zalvovan.education.home.school.bean.ReleaseFileClassBean;
import com.zalvovan.education.home.school.bean.ReleaseFileStudentBean;

import java.util.ArrayList;

public class MyTestData {

    /**
     * The three hd_ arrays are parallel: index i gives one entry's image, name and content string,
     * so they must keep the same length (three).
     */
    public static int[] hd_images = {R.drawable.test_hd1, R.drawable.test_hd2, R.drawable.test_hd3};
    public static String[] hd_names = {"英语老师-米粒", "班主任-李莉", "广州市第一中学初三（1）班"};
    public static String[] hd_contents = {"好的", "是这样的", "张三：我作业完成了"};
    public static int[] fileDetailGVimages = {R.drawable.test1, R.drawable.test2, R.drawable.test3};

    public static String[] file_title = {"海边一日游", "海边一日游", "海边一日游"};
    public static String[] file_time = {"海边一日游", "海边一日游", "海边一日游"};
    public static int[][] file_images = {{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,},
            {R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,},
            {R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,}};

    /**
     * groupImages and groupNames pair by index and both hold 13 entries; the last pairs the
     * add_pingluan drawable with an empty name.
     */
    public static int[] groupImages = new int[]{
            R.drawable.test1, R.drawable.test2, R.drawable.test3,
            R.drawable.test1, R.drawable.test2, R.drawable.test3,
            R.drawable.test1, R.drawable.test2, R.drawable.test3,
            R.drawable.test1, R.drawable.test2, R.drawable.test3,
            R.drawable.add_pingluan
    };
    public static String[] groupNames = new String[]{
            "小明", "小明", "小明", "小明", "小明", "小明", "小明", "小明", "小明", "小明", "小明", "小明", ""
    };

    /**
     * Reads indices 0 to 2 of file_title and file_time, so those arrays need at least three
     * entries or this throws ArrayIndexOutOfBoundsException; each bean gets its own new image
     * array.
     */
    public static ArrayList<FileContentBean> getFileContentBeans() {
        ArrayList<FileContentBean> ls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ls.add(new FileContentBean(file_title[i], file_time[i],
                    new int[]{R.drawable.test1, R.drawable.test2, R.drawable.test3}));
        }
        return ls;
    }

    /**
     * Strings end in the loop index, e.g. i = 2 gives "评论人2" and "评论内容2".
     */
    public static ArrayList<FileDetailsCommentBean> getFileDetailsCommentBeans() {
        ArrayList<FileDetailsCommentBean> ls = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ls.add(new FileDetailsCommentBean("评论人" + i, "评论内容" + i));
        }
        return ls;
    }

    /**
     * Three classes, each with its own list of three students; names use j = 0..2, so they repeat
     * across classes.
     */
    public static ArrayList<ReleaseFileClassBean> getReleaseFileClass() {
        ArrayList<ReleaseFileClassBean> ls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ArrayList<ReleaseFileStudentBean> ls_2 = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                ls_2.add(new ReleaseFileStudentBean("学生" + j, false));
            }
            ls.add(new ReleaseFileClassBean("班级" + i, ls_2));
        }
        return ls;
    }

    /**
     * Builds 5 groups of 30 children, 150 Child objects in all; child IDs are "0" to "29" and
     * restart in every group, so they are unique only within a group.
     */
    public static ArrayList<Group> getGroups() {
        ArrayList<Group> grouplist = new ArrayList<>();
        for (int i = 0; i < 5; i++) {

            ArrayList<Child> childlist = new ArrayList<>();
            for (int j = 0; j < 30; j++) {
                Child child = new Child(j + "", "学生姓名" + j, "学生姓名" + j);
                childlist.add(child);
            }

            Group group = new Group(i + "", "中" + i + "班", childlist, false);
            grouplist.add(group);
        }
        return grouplist;
    }
}
