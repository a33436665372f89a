/*
 * Holds the filter menu as a two-level list: content is the groups, each ContentBean is one titled
 * group, and each FilterModLBeanListBean is one choice. Picking a choice yields a name/value pair,
 * getType() as the parameter name and getOrderType() as its value, while getOrderTypeStr() is only
 * the label. Unlike most mall models it does not extend PGCommonMod, so it carries no status
 * fields.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import java.util.List;

/**
 * The search filter menu (CFilterView): groups with a title (typeStr), each holding options that
 * set one request parameter (type) to a value (orderType), shown as orderTypeStr.
 */
public class MallFifterModel {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String typeStr;
        private List<FilterModLBeanListBean> filterModLBeanList;

        public String getTypeStr() {
            return typeStr;
        }

        public List<FilterModLBeanListBean> getFilterModLBeanList() {
            return filterModLBeanList;
        }

        public static class FilterModLBeanListBean {
            private String type;
            private String orderType;
            private String orderTypeStr;

            public String getType() {
                return type;
            }

            public String getOrderType() {
                return orderType;
            }

            public String getOrderTypeStr() {
                return orderTypeStr;
            }
        }
    }
}
