/*
 * Holds one search page of stores and also supplies the row types the result list is built from.
 * The reply gives content with currentPage, totalPage and pagedata, where each PagedataBean is a
 * store with its promotion and matched products. For display, a store becomes three kinds of row:
 * a MallInfoData that wraps the PagedataBean and forwards its store fields, ProductListBean rows,
 * and a LoadMoreData footer that collects the held-back products and a folded/open type. setData
 * must be called on a MallInfoData before any of its getters.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of the mall search (appSearchMallOrProduct): one page of stores, each with its promotions
 * and the products that matched. The result list shows a store row (MallInfoData), its first
 * products, and a footer (LoadMoreData) holding the rest.
 */
public class MallSearchModel extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int currentPage;
        private int totalPage;
        private List<PagedataBean> pagedata;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        public static class PagedataBean {
            private String mallid;
            private String mallname;
            private String mallimgurl;
            /**
             * An int, while deliverymode beside it is a String; compare each with a value of its
             * own type.
             */
            private int isnewstore;
            private String deliverymode;
            /**
             * An object, not a list: the list sits one level down in promotionList, so
             * getPromotion() can be non-null while its list is null or empty.
             */
            private PromotionBean promotion;
            private List<ProductListBean> productList;

            public String getMallid() {
                return mallid;
            }

            public String getMallname() {
                return mallname;
            }

            public String getMallimgurl() {
                return mallimgurl;
            }

            public int getIsnewstore() {
                return isnewstore;
            }

            public String getDeliverymode() {
                return deliverymode;
            }

            public PromotionBean getPromotion() {
                return promotion;
            }

            public List<ProductListBean> getProductList() {
                return productList;
            }

            public static class PromotionBean {
                private List<PromotionListBean> promotionList;

                public List<PromotionListBean> getPromotionList() {
                    return promotionList;
                }

                public static class PromotionListBean {
                    private String promotionType;
                    private String promotionRemark;

                    public String getPromotionType() {
                        return promotionType;
                    }

                    public String getPromotionRemark() {
                        return promotionRemark;
                    }
                }
            }

            public static class ProductListBean {
                private String productid;
                private String productimg;
                private String productname;
                /**
                 * A String here, whereas MallProductListModel holds productsaleprice as a float;
                 * parse it before any arithmetic.
                 */
                private String productsaleprice;

                public String getProductid() {
                    return productid;
                }

                public String getProductimg() {
                    return productimg;
                }

                public String getProductname() {
                    return productname;
                }

                public String getProductsaleprice() {
                    return productsaleprice;
                }
            }

            /**
             * The store row of the result list: the store's own fields, without its products.
             */
            public static class MallInfoData {
                /**
                 * Holds a reference to the store, not a copy, so every getter reflects later
                 * changes to it. It is null until setData runs, and until then each getter throws
                 * NullPointerException.
                 */
                private PagedataBean data;

                public void setData(PagedataBean data) {
                    this.data = data;
                }

                public String getMallid() {
                    return data.getMallid();
                }

                public String getMallname() {
                    return data.getMallname();
                }

                public String getMallimgurl() {
                    return data.getMallimgurl();
                }

                public int getIsnewstore() {
                    return data.getIsnewstore();
                }

                public String getDeliverymode() {
                    return data.getDeliverymode();
                }

                /**
                 * Returns the same PromotionBean object, so the store row and the store share it.
                 */
                public PromotionBean getPromotion() {
                    return data.getPromotion();
                }
            }

            /**
             * The footer of a store: the products held back, and whether they are shown
             * (type 1) or folded (type 0).
             */
            public static class LoadMoreData {
                /**
                 * Created empty with the object, so getCount() is 0 and getData() returns a list,
                 * not null, even before any product is added.
                 */
                private ArrayList<ProductListBean> data = new ArrayList<>();
                private int type;

                /**
                 * Appends in call order and keeps duplicates, so adding the same product twice
                 * counts it twice.
                 */
                public void addProductListBean(ProductListBean bean) {
                    data.add(bean);
                }

                /**
                 * Returns the live list itself, so a caller that changes it also changes
                 * getCount().
                 */
                public ArrayList<ProductListBean> getData() {
                    return data;
                }

                public int getCount() {
                    return data.size();
                }

                /**
                 * 0, the folded state, until setType is called, because an int field starts at 0.
                 */
                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
