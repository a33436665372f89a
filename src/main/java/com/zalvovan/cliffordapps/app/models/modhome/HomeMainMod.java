/*
 * Wraps a Body of three lists (SpecialSell, Banner and DymTemplate), each Banner carrying titles,
 * an image source, a URL and several id and flag strings. Reads never return null: a missing body
 * or list comes back as a new empty object instead. Those empty fallbacks are not stored, so
 * anything added to them is lost and the next call returns another fresh instance. Call setBody or
 * a list setter to keep data.
 */
package com.zalvovan.cliffordapps.app.models.modhome;

import com.zalvovan.cliffordapps.app.models.CommonMod;
import com.zalvovan.cliffordapps.app.models.common.DymTemplate;
import com.zalvovan.cliffordapps.app.models.common.SpecialSell;

import java.util.ArrayList;
import java.util.List;

public class HomeMainMod extends CommonMod {

    private Body body;

    public Body getBody() {
        // With body null, each call builds a separate empty Body, so getBody() != getBody() and
        // setters called on it do not reach this model.
        if (body == null) {
            return new Body();
        }
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private List<SpecialSell> specialSell;
        private List<Banner> banner;
        private List<DymTemplate> dymTemplate;


        public List<SpecialSell> getSpecialSell() {
            // All three list getters follow this pattern: a null field reads as a new ArrayList
            // that is not kept.
            return specialSell == null ? new ArrayList<SpecialSell>() : specialSell;
        }

        public void setSpecialSell(List<SpecialSell> specialSell) {
            this.specialSell = specialSell;
        }

        public List<Banner> getBanner() {
            return banner == null ? new ArrayList<Banner>() : banner;
        }

        public void setBanner(List<Banner> banner) {
            this.banner = banner;
        }

        public List<DymTemplate> getDymTemplate() {
            return dymTemplate == null ? new ArrayList<DymTemplate>() : dymTemplate;
        }

        public void setDymTemplate(List<DymTemplate> dymTemplate) {
            this.dymTemplate = dymTemplate;
        }

        /**
         * Banner is an inner, not static, class, so each instance is tied to an enclosing Body and
         * is created as body.new Banner().
         */
        public class Banner {
            public String jump_flag;
            public String typeId;
            public String keyId;
            public String contentType;
            public String keyTitle;
            public String title;
            public String imgSrc;
            public String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getContentType() {
                return contentType;
            }

            public String getKeyTitle() {
                return keyTitle;
            }

            public String getTypeId() {
                return typeId;
            }

            public String getKeyId() {
                return keyId;
            }

            /**
             * Only title, imgSrc and url have setters; the other fields are public and are written
             * directly.
             */
            public String getJump_flag() {
                return jump_flag;
            }
        }


    }
}
