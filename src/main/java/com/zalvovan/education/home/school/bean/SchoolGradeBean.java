/*
 * Models a response whose body lists terms and test items, and turns them into one flat list of
 * selectable Grade options. init pairs every term with every item, copying the term's fields and
 * the item's fields into each Grade. It also records which position combines the current term with
 * the current item. Grade objects can be written to a Parcel and rebuilt from one, while the head
 * and body classes are plain getter and setter holders.
 */
package com.zalvovan.education.home.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolGradeBean {

    private HeadBean head;
    private BodyBean body;

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * 将学年与测试项组合成成绩选项，并记录当前学年当前测试项的位置
     */
    public static Map<String, Object> init(SchoolGradeBean schoolGradeBean) {
        // Requires a non-null body with non-null termList and termItemList. An empty list on
        // either side yields an empty gradeData and no selectIndex.
        List<SchoolGradeBean.BodyBean.TermItemListBean> termItemList = schoolGradeBean.getBody().getTermItemList();
        List<SchoolGradeBean.BodyBean.TermListBean> termList = schoolGradeBean.getBody().getTermList();
        List<SchoolGradeBean.Grade> gradeData = new ArrayList<>();
        // The map carries two keys: "selectIndex" as an Integer and "gradeData" as the List of
        // Grade. Both values are typed Object, so a reader must cast them back.
        Map<String, Object> map = new HashMap<>();
        // Entries are in term-major order: all items for the first term come before any item of
        // the second, so an entry's index is termIndex * itemCount + itemIndex. For example, 2
        // terms and 3 items give 6 entries, and term 1 with item 2 lands at 1*3+2 = 5.
        for (SchoolGradeBean.BodyBean.TermListBean termListBean : termList) {
            for (SchoolGradeBean.BodyBean.TermItemListBean termItemListBean : termItemList) {
                Grade grade = new SchoolGradeBean.Grade();
                grade.setIsCurTerm(termListBean.getIsCurTerm());
                grade.setTermId(termListBean.getTermId());
                grade.setTermName(termListBean.getTermName());
                // The item's isCurItem string is stored in Grade's isFirstTerm field, so that
                // field reflects the item's current flag, not the term's.
                grade.setIsFirstTerm(termItemListBean.getIsCurItem());
                grade.setIsFirstTermItemcfid(termItemListBean.getIsFirstTermItemcfid());
                grade.setIsFirstTermItemcfname(termItemListBean.getIsFirstTermItemcfname());
                gradeData.add(grade);
                // Matches only isCurTerm equal to 1 together with isCurItem exactly "1", and
                // isCurItem must be non-null or equals throws. If several pairs match, the last
                // one overwrites selectIndex; if none match, the key is absent and get returns
                // null.
                if (termListBean.getIsCurTerm() == 1 && termItemListBean.getIsCurItem().equals("1")) {
                    // size() - 1 is the index of the Grade just added.
                    map.put("selectIndex", gradeData.size() - 1);
                }
            }
        }
        // 将转换的数组设置给它
        map.put("gradeData", gradeData);
        return map;
    }

    /**
     * Unlike TermListBean and TermItemListBean, this class implements Parcelable, so it can be
     * written into a Parcel directly.
     */
    public static class Grade implements Parcelable {
        private int isCurTerm;
        private int termId;
        private String termName;
        private String isFirstTerm;
        private int isFirstTermItemcfid;
        private String isFirstTermItemcfname;

        /**
         * Reads in the same order writeToParcel writes: isCurTerm, termId, termName, isFirstTerm,
         * isFirstTermItemcfid, isFirstTermItemcfname.
         */
        protected Grade(Parcel in) {
            isCurTerm = in.readInt();
            termId = in.readInt();
            termName = in.readString();
            isFirstTerm = in.readString();
            isFirstTermItemcfid = in.readInt();
            isFirstTermItemcfname = in.readString();
        }

        public static final Creator<Grade> CREATOR = new Creator<Grade>() {
            @Override
            public Grade createFromParcel(Parcel in) {
                return new Grade(in);
            }

            @Override
            public Grade[] newArray(int size) {
                return new Grade[size];
            }
        };

        /**
         * Used by init. It leaves the ints at 0 and the strings null until the setters fill them.
         */
        public Grade() {
        }

        public int getIsCurTerm() {
            return isCurTerm;
        }

        public void setIsCurTerm(int isCurTerm) {
            this.isCurTerm = isCurTerm;
        }

        public int getTermId() {
            return termId;
        }

        public void setTermId(int termId) {
            this.termId = termId;
        }

        public String getTermName() {
            return termName;
        }

        public void setTermName(String termName) {
            this.termName = termName;
        }

        public String getIsFirstTerm() {
            return isFirstTerm;
        }

        public void setIsFirstTerm(String isFirstTerm) {
            this.isFirstTerm = isFirstTerm;
        }

        public String getIsFirstTermItemcfname() {
            return isFirstTermItemcfname;
        }

        public void setIsFirstTermItemcfname(String isFirstTermItemcfname) {
            this.isFirstTermItemcfname = isFirstTermItemcfname;
        }

        public int getIsFirstTermItemcfid() {
            return isFirstTermItemcfid;
        }

        public void setIsFirstTermItemcfid(int isFirstTermItemcfid) {
            this.isFirstTermItemcfid = isFirstTermItemcfid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(isCurTerm);
            dest.writeInt(termId);
            dest.writeString(termName);
            dest.writeString(isFirstTerm);
            dest.writeInt(isFirstTermItemcfid);
            dest.writeString(isFirstTermItemcfname);
        }
    }

    /**
     * Has the same four fields as SchoolFeeBean.HeadBean but no Parcelable support.
     */
    public static class HeadBean {

        private long req_no;
        private String status;
        private String msg;
        private String url;

        public long getReq_no() {
            return req_no;
        }

        public void setReq_no(long req_no) {
            this.req_no = req_no;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class BodyBean {

        private String status;
        private String msg;
        /**
         * Both lists must be set before init is called, because init reads them without null
         * checks.
         */
        private List<TermListBean> termList;
        private List<TermItemListBean> termItemList;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<TermListBean> getTermList() {
            return termList;
        }

        public void setTermList(List<TermListBean> termList) {
            this.termList = termList;
        }

        public List<TermItemListBean> getTermItemList() {
            return termItemList;
        }

        public void setTermItemList(List<TermItemListBean> termItemList) {
            this.termItemList = termItemList;
        }

        public static class TermListBean {

            /**
             * An int flag, and init treats the value 1 as the current term.
             */
            private int isCurTerm;
            private int termId;
            private String termName;

            public int getIsCurTerm() {
                return isCurTerm;
            }

            public void setIsCurTerm(int isCurTerm) {
                this.isCurTerm = isCurTerm;
            }

            public int getTermId() {
                return termId;
            }

            public void setTermId(int termId) {
                this.termId = termId;
            }

            public String getTermName() {
                return termName;
            }

            public void setTermName(String termName) {
                this.termName = termName;
            }
        }

        public static class TermItemListBean {

            /**
             * Held as a String, unlike the int isCurTerm. init compares it against the text "1",
             * so a value such as "01" or " 1" does not count.
             */
            private String isCurItem;
            /**
             * init copies this into Grade unchanged.
             */
            private int isFirstTermItemcfid;
            private String isFirstTermItemcfname;

            public String getIsCurItem() {
                return isCurItem;
            }

            public void setIsCurItem(String isCurItem) {
                this.isCurItem = isCurItem;
            }

            public int getIsFirstTermItemcfid() {
                return isFirstTermItemcfid;
            }

            public void setIsFirstTermItemcfid(int isFirstTermItemcfid) {
                this.isFirstTermItemcfid = isFirstTermItemcfid;
            }

            public String getIsFirstTermItemcfname() {
                return isFirstTermItemcfname;
            }

            public void setIsFirstTermItemcfname(String isFirstTermItemcfname) {
                this.isFirstTermItemcfname = isFirstTermItemcfname;
            }
        }
    }
}
