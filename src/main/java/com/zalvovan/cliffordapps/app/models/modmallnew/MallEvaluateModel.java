/*
 * Carries the evaluate page both ways: content.product lists the order's goods, and the user's
 * stars and text are written into each ProductBean through its setters. Each rated row then maps
 * onto an EvaluateJson: evaluateLevel and evaluateContent carry over by name, and
 * ProductBean.detailid goes to EvaluateJson.detailId. EvaluateJson has only setters, so it is
 * filled on the phone and read only by whatever turns it into the request parameter.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * The goods of an order to evaluate (appToEvaluatePage). Each product carries the user's stars
 * (1-3, shown first as 3) and text; EvaluateJson is one entry of the evaluateJson parameter sent
 * back by appProductEvaluate.
 */
public class MallEvaluateModel extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ProductBean> product;

        public List<ProductBean> getProduct() {
            return product;
        }

        public static class ProductBean {
            private String detailid;
            private String productimg;
            /**
             * Starts at "3", the top of the 1-3 range, so a product the user never touches still
             * reports "3" rather than null.
             */
            private String evaluateLevel = "3";
            private String evaluateContent;

            public String getDetailid() {
                return detailid;
            }

            public String getProductimg() {
                return productimg;
            }

            public String getEvaluateLevel() {
                return evaluateLevel;
            }

            public void setEvaluateLevel(String evaluateLevel) {
                this.evaluateLevel = evaluateLevel;
            }

            public String getEvaluateContent() {
                return evaluateContent;
            }

            public void setEvaluateContent(String evaluateContent) {
                this.evaluateContent = evaluateContent;
            }
        }

        /**
         * The key is spelled detailId here but detailid in ProductBean. Keep each spelling as it
         * is, because each one mirrors its own side of the exchange.
         */
        public static class EvaluateJson {
            private String evaluateLevel;
            private String evaluateContent;
            private String detailId;

            public void setEvaluateLevel(String evaluateLevel) {
                this.evaluateLevel = evaluateLevel;
            }

            public void setEvaluateContent(String evaluateContent) {
                this.evaluateContent = evaluateContent;
            }

            public void setDetailId(String detailId) {
                this.detailId = detailId;
            }
        }
    }
}
