/*
 * Holds a store detail result in which the status strings stat, code and errMsg wrap a single
 * ContentBean. That bean carries the mall's identity, notices, delivery and promotion settings,
 * plus a nested PromotionBean with its own list of PromotionListBean entries. Accessors are plain
 * reads and writes except getAppBackground, which chooses between two background fields. Some
 * values are held twice under differently cased names, each copy reachable only through its own
 * accessors, and several fields have getters but no setters in this class.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import java.util.List;

public class MallStoreDetialModel {

    private String stat;
    private String code;
    /**
     * A single object rather than a list, and null until setContent is called.
     */
    private ContentBean content;
    private String errMsg;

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

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Store details for one mall; unset ints read as 0 and unset strings as null.
     */
    public static class ContentBean {

        private int mallid;
        private String mallname;
        private String mallimgurl;
        private String mallnotice;
        private int opennotice;
        private PromotionBean promotion;

        /**
         * Two background fields with different spellings; neither has a setter in this class, and
         * getAppBackground reads both.
         */
        private String appBackground;
        private String app_background;

        // Prefers app_background when present, otherwise falls back to appBackground
        public String getAppBackground() {
            // Only null or an empty app_background counts as missing, so a single space is
            // returned as is. An empty app_background with appBackground bg.png returns bg.png,
            // and if both are null the result is null.
            if(app_background != null && !app_background.isEmpty()){
                return this.app_background;
            }
            else{
                return this.appBackground;
            }

        }

        /**
         * A ContentBean-level promotionList with only a getter; it is a separate field from
         * PromotionBean.promotionList, so filling the promotion's list does not fill this one.
         */
        private List<PromotionBean.PromotionListBean> promotionList;
        private String deliveryMode;
        private String delRemark;
        private String mallCallNum;

        private String distributionScope;

        /**
         * mallNotice and openNotice duplicate mallnotice and opennotice above under different
         * casing. Each has its own accessors and nothing copies between them, so readers must use
         * the getter matching the field that was filled.
         */
        private String mallNotice;

        private int openNotice;

        private String dictkeys;


        public int getOpenNotice() {
            return openNotice;
        }

        public void setOpenNotice(int openNotice) {
            this.openNotice = openNotice;
        }


        public String getDelRemark() {
            return delRemark;
        }

        public void setDelRemark(String delRemark) {
            this.delRemark = delRemark;
        }

        public int getSelfMall() {
            return selfMall;
        }

        public void setSelfMall(int selfMall) {
            this.selfMall = selfMall;
        }

        public String getMallCallNum() {
            return mallCallNum;
        }

        public void setMallCallNum(String mallCallNum) {
            this.mallCallNum = mallCallNum;
        }

        public String getDistributionScope() {
            return distributionScope;
        }

        public void setDistributionScope(String distributionScope) {
            this.distributionScope = distributionScope;
        }

        /**
         * selfMall is declared after its accessors, which Java allows, and reads as 0 until set.
         */
        private int selfMall;

        public String getMallCompAddress() {
            return mallCompAddress;
        }

        public void setMallCompAddress(String mallCompAddress) {
            this.mallCompAddress = mallCompAddress;
        }

        private String mallCompAddress;

        /**
         * isTakeout, isEat and dictkeys have getters only in this class, and getIsTakeOut
         * capitalises the name differently from the field.
         */
        private String isTakeout;
        private String isEat;

        /**
         * Int flags with no range enforced here; both read as 0 until set.
         */
        private int isHavePromotion;

        private int iscollect;

        public List<PromotionBean.PromotionListBean> getPromotionList() {
            return promotionList;
        }

        public String getDeliveryMode() {
            return deliveryMode;
        }

        public void setDeliveryMode(String deliveryMode) {
            this.deliveryMode = deliveryMode;
        }

        public int getIscollect() {
            return iscollect;
        }

        public void setIscollect(int iscollect) {
            this.iscollect = iscollect;
        }

        public int getIsHavePromotion() {
            return isHavePromotion;
        }

        public void setIsHavePromotion(int isHavePromotion) {
            this.isHavePromotion = isHavePromotion;
        }

        public int getMallid() {
            return mallid;
        }

        public void setMallid(int mallid) {
            this.mallid = mallid;
        }

        public String getMallimgurl() {
            return mallimgurl;
        }

        public void setMallimgurl(String mallimgurl) {
            this.mallimgurl = mallimgurl;
        }

        public String getMallname() {
            return mallname;
        }

        public void setMallname(String mallname) {
            this.mallname = mallname;
        }

        public String getMallnotice() {
            return mallnotice;
        }

        public void setMallnotice(String mallnotice) {
            this.mallnotice = mallnotice;
        }

        public int getOpennotice() {
            return opennotice;
        }

        public void setOpennotice(int opennotice) {
            this.opennotice = opennotice;
        }

        public PromotionBean getPromotion() {
            return promotion;
        }

        public void setPromotion(PromotionBean promotion) {
            this.promotion = promotion;
        }

        public String getMallNotice() {
            return mallNotice;
        }

        public void setMallNotice(String mallNotice) {
            this.mallNotice = mallNotice;
        }


        public String getIsTakeOut() {
            return isTakeout;
        }

        public String getIsEat() {
            return isEat;
        }

        public String getDictkeys() {
            return dictkeys;
        }

        public static class PromotionBean {

            private String delivery;
            private List<PromotionListBean> promotionList;

            public String getDelivery() {
                return delivery;
            }

            public void setDelivery(String delivery) {
                this.delivery = delivery;
            }

            public List<PromotionListBean> getPromotionList() {
                return promotionList;
            }

            public void setPromotionList(List<PromotionListBean> promotionList) {
                this.promotionList = promotionList;
            }

            /**
             * An entry pairing an int promotionType with its remark text; the same type is used by
             * ContentBean.promotionList.
             */
            public static class PromotionListBean {
                private int promotionType;
                private String promotionRemark;

                public int getPromotionType() {
                    return promotionType;
                }

                public void setPromotionType(int promotionType) {
                    this.promotionType = promotionType;
                }

                public String getPromotionRemark() {
                    return promotionRemark;
                }

                public void setPromotionRemark(String promotionRemark) {
                    this.promotionRemark = promotionRemark;
                }
            }
        }
    }
}
