/*
 * Carries the community list reply: Content inherits status and msg from
 * IkeyRequestHeadModel.Content and adds data, the areas, each with its communities. The area and
 * community types are Serializable and have public fields, so a chosen area or community can be
 * serialized as it is.
 */
package com.zalvovan.cliffordapps.app.models.modikey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The communities (findCommList), grouped under their parent area: content{status ("1" = ok),
 * msg, data[{parentname, childList[{communityid, commname}]}]}.
 */
public class IkeyAddressHeadModel {
    private Content content;

    public Content getContent() {
        return content;
    }

    /** IkeyRequestHeadModel's status and msg, with the areas. */
    public static class Content extends IkeyRequestHeadModel.Content {
        private List<ChildListModel> data;

        public List<ChildListModel> getData() {
            return data;
        }

        public static class ChildListModel implements Serializable {
            public String parentname;
            public ArrayList<ChildModel> childList;

            public static class ChildModel implements Serializable {
                public String communityid;
                public String commname;
            }
        }
    }
}
