/*
 * Holds the category tree two levels deep: content.typeList is the first level, and each
 * TypeListBean carries its own childList of ChildListBean entries. Both levels have typeid,
 * typename and pictureurl, but only the first level has typeno. A child row has no link back to
 * its parent, so a caller that needs the parent must keep it at hand while walking the children.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * The mall's goods categories (getAllTypeInfo): first-level types, each with its child types.
 */
public class MallTypeModel extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<TypeListBean> typeList;

        public List<TypeListBean> getTypeList() {
            return typeList;
        }

        public static class TypeListBean {
            private String typeid;
            private String typename;
            private String typeno;
            private String pictureurl;
            /**
             * Null when the reply omits the key for a type, so check before iterating.
             */
            private List<ChildListBean> childList;

            public String getTypeid() {
                return typeid;
            }

            public String getTypename() {
                return typename;
            }

            public String getTypeno() {
                return typeno;
            }

            public String getPictureurl() {
                return pictureurl;
            }

            public List<ChildListBean> getChildList() {
                return childList;
            }

            public static class ChildListBean {
                private String typeid;
                private String typename;
                private String pictureurl;

                public String getTypeid() {
                    return typeid;
                }

                public String getTypename() {
                    return typename;
                }

                public String getPictureurl() {
                    return pictureurl;
                }
            }
        }
    }
}
