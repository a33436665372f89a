/*
 * Two parallel arrays of nine entries each: index i pairs an icon drawable with its label.
 */
package com.zalvovan.education.utils;

import com.zalvovan.education.R;

public class SchoolViewType {
    public static int[] ls_image = {R.drawable.ic_news,R.drawable.ic_addlist,R.drawable.ic_question,R.drawable.ic_syllabus,R.drawable.ic_work,R.drawable.ic_teacher,R.drawable.ic_food,R.drawable.ic_car,R.drawable.ic_pay};
    public static String[] ls_content = {"新闻通知","通讯录","调查问卷","课程表","作业","教师风采","食谱","校车信息","缴费"};
}
