/*
 * Holds one page of read pet circle messages, reusing PetCircleMsgMod's item bean so read and
 * unread messages have one shape.
 */
package com.zalvovan.cliffordapps.app.models.modlife.petCircle;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * One page of read messages: content.pagedata[] (same items as PetCircleMsgMod) and currentPage.
 */
public class PetCircleReadMsgListMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<PetCircleMsgMod.ContentBean> pagedata;
        /**
         * There is no totalPage or hasNext here, so only currentPage and the items themselves show
         * where paging stands.
         */
        private int currentPage;

        public List<PetCircleMsgMod.ContentBean> getPagedata() {
            return pagedata;
        }

        public int getCurrentPage() {
            return currentPage;
        }
    }
}
