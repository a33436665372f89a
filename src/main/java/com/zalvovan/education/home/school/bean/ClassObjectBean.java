/*
 * Groups a class name with its Students, and each level has its own check flag. The class flag and
 * the student flags are independent: toggling or setting one never touches the others, so callers
 * must keep the two levels in step themselves.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

public class ClassObjectBean {

    private String className;
    /**
     * Keeps the caller's list reference as given, so later changes to that list show up here.
     */
    private List<Students> students;
    private boolean check;

    public ClassObjectBean(String className, List<Students> students, boolean check) {
        this.className = className;
        this.students = students;
        this.check = check;
    }

    public String getClassName() {
        return className;
    }

    public List<Students> getStudents() {
        return students;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Flips only the class flag, so false becomes true; the students' flags are left as they were.
     */
    public void toggle() {
        check = !check;
    }

    /**
     * Static nested, so a Students can be created without a ClassObjectBean. Its uid and name are
     * fixed, and only check changes.
     */
    public static class Students {

        private String uid;
        private String name;
        private boolean check;

        public Students(String uid, String name, boolean check) {
            this.uid = uid;
            this.name = name;
            this.check = check;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * Flips only this student's flag, with no effect on the class flag.
         */
        public void toggle() {
            check = !check;
        }
    }
}
