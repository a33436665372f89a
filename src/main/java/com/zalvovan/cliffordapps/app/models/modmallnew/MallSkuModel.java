/*
 * Holds the specification reply by reusing the category and property beans of
 * MallGoodsDetailModel.ContentBean, so a change to those beans changes what is read here too.
 * productNumSum is the total stock and productImg the picture. It does not extend PGCommonMod, so
 * it carries no status fields.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import java.util.List;

/**
 * A product's specifications (appSkuSelect): its categories and the priced combinations, the
 * stock and the picture, as the goods-type dialog shows them.
 */
public class MallSkuModel {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<MallGoodsDetailModel.ContentBean.SkuCategoryBean> skuCategory;
        private List<MallGoodsDetailModel.ContentBean.SkuPropertyBean> skuProperty;
        private int productNumSum;
        private String productImg;

        public List<MallGoodsDetailModel.ContentBean.SkuCategoryBean> getSkuCategory() {
            return skuCategory;
        }

        public List<MallGoodsDetailModel.ContentBean.SkuPropertyBean> getSkuProperty() {
            return skuProperty;
        }

        public int getProductNumSum() {
            return productNumSum;
        }

        public String getProductImg() {
            return productImg;
        }
    }
}
