/*
 * Orders members by sort letter: "@" comes before every other letter, "#" after every other
 * letter, and the rest compare as strings.
 */
package com.zalvovan.education.utils;

import com.zalvovan.education.home.school.bean.GradeGroupMemberBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<GradeGroupMemberBean> {

	public int compare(GradeGroupMemberBean o1, GradeGroupMemberBean o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			// E.g. "@" against "A" gives -1, and "#" against "Z" gives 1.
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
