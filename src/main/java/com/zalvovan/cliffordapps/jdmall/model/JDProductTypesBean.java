/*
 * Holds a category tree result: a status string, a code, an error message and a list of top-level
 * ContentBean categories, each of which holds its own list of CTypeListBean children. Parent and
 * child carry the same five String fields, jd_cat_parent_id included, but the tree is formed only
 * by nesting lists; no code here looks up parents by id. All fields start null, and every list is
 * passed in and out by reference without copying.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import java.util.List;

public class JDProductTypesBean {

    private String stat;
    private String code;
    private String errMsg;
    /**
     * Null until setContent runs, so callers that iterate it need a null check; an empty list
     * simply yields no categories.
     */
    private List<ContentBean> content;

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One top-level category; its children sit in cTypeList, and nothing here checks them against
     * this category's jd_cat_id.
     */
    public static class ContentBean {

        private String jd_cat_id;
        private String jd_cat_class;
        private String jd_cat_name;
        private String jd_cat_parent_id;
        private String type_img;
        /**
         * The accessors are named getCTypeList and setCTypeList; under JavaBeans naming, a name
         * whose first two letters are capitals keeps its case, so the derived property is
         * CTypeList rather than cTypeList.
         */
        private List<CTypeListBean> cTypeList;

        public String getJd_cat_id() {
            return jd_cat_id;
        }

        public void setJd_cat_id(String jd_cat_id) {
            this.jd_cat_id = jd_cat_id;
        }

        public String getJd_cat_class() {
            return jd_cat_class;
        }

        public void setJd_cat_class(String jd_cat_class) {
            this.jd_cat_class = jd_cat_class;
        }

        public String getJd_cat_name() {
            return jd_cat_name;
        }

        public void setJd_cat_name(String jd_cat_name) {
            this.jd_cat_name = jd_cat_name;
        }

        public String getJd_cat_parent_id() {
            return jd_cat_parent_id;
        }

        public void setJd_cat_parent_id(String jd_cat_parent_id) {
            this.jd_cat_parent_id = jd_cat_parent_id;
        }

        public String getType_img() {
            return type_img;
        }

        public void setType_img(String type_img) {
            this.type_img = type_img;
        }

        public List<CTypeListBean> getCTypeList() {
            return cTypeList;
        }

        public void setCTypeList(List<CTypeListBean> cTypeList) {
            this.cTypeList = cTypeList;
        }

        /**
         * Has the same fields as its parent but no child list of its own, so the tree stops at two
         * levels here.
         */
        public static class CTypeListBean {

            private String jd_cat_id;
            private String jd_cat_class;
            private String jd_cat_name;
            private String jd_cat_parent_id;
            private String type_img;

            public String getJd_cat_id() {
                return jd_cat_id;
            }

            public void setJd_cat_id(String jd_cat_id) {
                this.jd_cat_id = jd_cat_id;
            }

            public String getJd_cat_class() {
                return jd_cat_class;
            }

            public void setJd_cat_class(String jd_cat_class) {
                this.jd_cat_class = jd_cat_class;
            }

            public String getJd_cat_name() {
                return jd_cat_name;
            }

            public void setJd_cat_name(String jd_cat_name) {
                this.jd_cat_name = jd_cat_name;
            }

            public String getJd_cat_parent_id() {
                return jd_cat_parent_id;
            }

            public void setJd_cat_parent_id(String jd_cat_parent_id) {
                this.jd_cat_parent_id = jd_cat_parent_id;
            }

            public String getType_img() {
                return type_img;
            }

            public void setType_img(String type_img) {
                this.type_img = type_img;
            }
        }
    }
}
