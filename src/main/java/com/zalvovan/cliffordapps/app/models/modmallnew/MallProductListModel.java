/*
 * Holds one page of a store's goods, nested three deep: content, then productList with currentPage
 * and totalPage, then the pagedata rows. Each row gives the name, picture, list price
 * (productprice) and selling price (productsaleprice) as floats, plus int codes for
 * specifications, special price and promotion. A caller pages by comparing the two numbers:
 * currentPage 2 with totalPage 2 means this is the last page.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * One page of a store's products (appGetMallProductList): content.productList holds the paging
 * numbers and the rows.
 */
public class MallProductListModel extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private ProductListBean productList;

        public ProductListBean getProductList() {
            return productList;
        }

        public static class ProductListBean {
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
                private String productid;
                private String productname;
                private String productimg;
                /**
                 * Prices are floats, so 19.9 is held as about 19.8999996 and sums over rows pick
                 * up rounding. Format to two decimals before showing them.
                 */
                private float productprice;
                private float productsaleprice;
                /**
                 * Ints used as codes; the meaning of each value is set by the server, not by this
                 * class.
                 */
                private int hasSku;
                private int isSpecialPrice;
                private int promotionType;
                private int promotionNum;
                private int isEach;

                public String getProductid() {
                    return productid;
                }

                public String getProductname() {
                    return productname;
                }

                public String getProductimg() {
                    return productimg;
                }

                public float getProductprice() {
                    return productprice;
                }

                public float getProductsaleprice() {
                    return productsaleprice;
                }

                public int getHasSku() {
                    return hasSku;
                }

                public int getIsSpecialPrice() {
                    return isSpecialPrice;
                }

                public int getPromotionType() {
                    return promotionType;
                }

                public int getPromotionNum() {
                    return promotionNum;
                }

                public int getIsEach() {
                    return isEach;
                }
            }
        }
    }
}
