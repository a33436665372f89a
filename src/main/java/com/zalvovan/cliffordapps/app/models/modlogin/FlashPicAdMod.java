/*
 * Holds the launch-screen ad reply as a body with a status and an ad entry. Unlike the other
 * models here, it does not extend PGCommonMod, so body is its only content and nothing is
 * inherited. A reader checks body, then status, then ad for null before using the ad.
 */
package com.zalvovan.cliffordapps.app.models.modlogin;

/**
 * 启动页广告：/outer/homePageInterFace.spring?method=getStartAd 的返回
 */
public class FlashPicAdMod {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        /**
         * "1"：有广告
         */
        private String status;
        /**
         * Null when no ad was set, so check status as well as null before reading it.
         */
        private Ad ad;

        public String getStatus() {
            return status;
        }

        public Ad getAd() {
            return ad;
        }

        public static class Ad {
            /**
             * 广告显示的秒数
             */
            private String timeLong;
            private String imgUrl;
            /**
             * jumpType "0" 时的跳转目标（首页按key跳转）
             */
            private String linkUrl;
            /**
             * 其他jumpType时的跳转目标（首页按网址打开）
             */
            private String appLinkUrl;
            /**
             * Selects between linkUrl and appLinkUrl as their comments describe. It is text, so
             * the test compares strings, and an unset value is null.
             */
            private String jumpType;
            private String startAdvertisementName;

            public String getTimeLong() {
                return timeLong;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getAppLinkUrl() {
                return appLinkUrl;
            }

            public String getJumpType() {
                return jumpType;
            }

            public String getStartAdvertisementName() {
                return startAdvertisementName;
            }
        }
    }
}
