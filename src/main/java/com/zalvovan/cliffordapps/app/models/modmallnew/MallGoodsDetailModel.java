/*
 * Holds a goods-detail result as plain mutable fields: a status, a code, an error message and one
 * ContentBean. ContentBean groups shop details, a ProductBean, a ShoppingCartBean, image entries,
 * SKU property rows and SKU categories whose TagBean lists hold the options. No method computes
 * anything: each getter returns the stored reference and each setter overwrites it, so a list
 * handed out is the live one and edits through it change this object. The nested beans implement
 * Serializable while the outer class does not, so only a ContentBean and what it reaches can go
 * through Java serialization.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts null and there is no validation, so check getContent() for null before
 * chaining into getProduct() or the lists.
 */
public class MallGoodsDetailModel {

    private String stat;
    private String code;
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
     * As a static nested class it can be built without an outer instance. Serializing it writes
     * every field below, so each list implementation and each nested object must be serializable
     * too. No serialVersionUID is declared, so the JVM derives one from the class shape, and
     * adding or removing members breaks reading instances written earlier.
     */
    public static class ContentBean  implements Serializable{

        /**
         * Read-only here: there is a getter but no setter, so nothing in this class ever assigns
         * it.
         */
        private String dictkeys;
        private String mallId;
        private String mallName;
        private String mallLogo;
        private String mallPhone;
        private String mallAddr;
        private String mallDeliveryMode;
        private String communityName;
        private String delRemark;
        /**
         * Kept as a String rather than a boolean, so callers compare text, and null means it was
         * never set.
         */
        private String hasSku;
        private ProductBean product;
        private ShoppingCartBean shoppingCart;
        /**
         * All three lists default to null, not empty, so check for null before iterating.
         */
        private List<ImageListBean> imageList;
        private List<SkuPropertyBean> skuProperty;
        private List<SkuCategoryBean> skuCategory;
        /**
         * A primitive int, so an unset value reads 0 and cannot be told apart from an explicit 0.
         */
        private int serviceType;
        private String mallNotice; //商户公告

        public String getDictkeys() {
            return dictkeys;
        }


        public String getMallId() {
            return mallId;
        }

        public void setMallId(String mallId) {
            this.mallId = mallId;
        }

        public String getMallName() {
            return mallName;
        }

        public void setMallName(String mallName) {
            this.mallName = mallName;
        }

        public String getMallLogo() {
            return mallLogo;
        }

        public void setMallLogo(String mallLogo) {
            this.mallLogo = mallLogo;
        }

        public String getMallPhone() {
            return mallPhone;
        }

        public void setMallPhone(String mallPhone) {
            this.mallPhone = mallPhone;
        }

        public String getMallAddr() {
            return mallAddr;
        }

        public void setMallAddr(String mallAddr) {
            this.mallAddr = mallAddr;
        }

        public String getMallDeliveryMode() {
            return mallDeliveryMode;
        }

        public void setMallDeliveryMode(String mallDeliveryMode) {
            this.mallDeliveryMode = mallDeliveryMode;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getDelRemark() {
            return delRemark;
        }

        public void setDelRemark(String delRemark) {
            this.delRemark = delRemark;
        }

        public String getMallNotice() {
            return mallNotice;
        }

        public void setMallNotice(String mallNotice) {
            this.mallNotice = mallNotice;
        }

        public String getHasSku() {
            return hasSku;
        }

        public void setHasSku(String hasSku) {
            this.hasSku = hasSku;
        }

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public ShoppingCartBean getShoppingCart() {
            return shoppingCart;
        }

        public void setShoppingCart(ShoppingCartBean shoppingCart) {
            this.shoppingCart = shoppingCart;
        }

        public List<SkuPropertyBean> getSkuProperty() {
            return skuProperty;
        }

        public void setSkuProperty(List<SkuPropertyBean> skuProperty) {
            this.skuProperty = skuProperty;
        }

        public List<SkuCategoryBean> getSkuCategory() {
            return skuCategory;
        }

        public void setSkuCategory(List<SkuCategoryBean> skuCategory) {
            this.skuCategory = skuCategory;
        }

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageListBean> imageList) {
            this.imageList = imageList;
        }


        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        /**
         * Mixes text and numbers: price and salePrice are Strings while promotionamt and
         * isPromotionPrice are floats, so arithmetic on the text fields needs a parse first. Unset
         * ints and floats read 0 and unset Strings read null.
         */
        public static class ProductBean  implements Serializable{

            private String productImg;
            private String price;
            private String evaluateNum;
            private String evaluateStars;
            private String isvalid;
            private String productModel;
            /**
             * Unset, this and productNum below read 0, the same as a real zero.
             */
            private int productStatus;
            private int productNum;
            private String productLabel;
            private String productInfo;
            private String productBar;

            private int productSaleNum;

            public int getProductSaleNum() {
                return productSaleNum;
            }

            public void setProductSaleNum(int productSaleNum) {
                this.productSaleNum = productSaleNum;
            }

            public String getProductBar() {
                return productBar;
            }

            public void setProductBar(String productBar) {
                this.productBar = productBar;
            }

            /**
             * Declared after the first accessors. Member order in a class body does not matter
             * here because none of these fields has an initializer.
             */
            private String productName;
            /**
             * Holds a float, not a boolean. getIsPromotionPrice returns it unchanged, and 0 when
             * unset.
             */
            private float isPromotionPrice;
            private float promotionamt;
            private int hasCollect;
            private String productColor;
            /**
             * Typed as Object, so any value fits. Serializing the enclosing ContentBean throws
             * NotSerializableException unless the stored object is itself serializable.
             */
            private Object credit;
            private int promotionnum;
            private int promotionFlag;
            private String salePrice;
            private String productSize;

            private String promotionRemark;
            private String productCompany;//单位

            public String getProductLabel() {
                return productLabel;
            }

            public void setProductLabel(String productLabel) {
                this.productLabel = productLabel;
            }

            public float getPromotionamt() {
                return promotionamt;
            }

            public void setPromotionamt(float promotionamt) {
                this.promotionamt = promotionamt;
            }

            public int getHasCollect() {
                return hasCollect;
            }

            public void setHasCollect(int hasCollect) {
                this.hasCollect = hasCollect;
            }

            public String getProductSize() {
                return productSize;
            }

            public void setProductSize(String productSize) {
                this.productSize = productSize;
            }

            public String getPromotionRemark() {
                return promotionRemark;
            }

            public void setPromotionRemark(String promotionRemark) {
                this.promotionRemark = promotionRemark;
            }

            public String getProductCompany() {
                return productCompany;
            }

            public void setProductCompany(String productCompany) {
                this.productCompany = productCompany;
            }

            public String getIsvalid() {
                return isvalid;
            }

            public void setIsvalid(String isvalid) {
                this.isvalid = isvalid;
            }

            public String getProductColor() {
                return productColor;
            }

            public void setProductColor(String productColor) {
                this.productColor = productColor;
            }

            public int getPromotionnum() {
                return promotionnum;
            }

            public void setPromotionnum(int promotionnum) {
                this.promotionnum = promotionnum;
            }

            public float getIsPromotionPrice() {
                return isPromotionPrice;
            }

            public void setIsPromotionPrice(float isPromotionPrice) {
                this.isPromotionPrice = isPromotionPrice;
            }

            public int getPromotionFlag() {
                return promotionFlag;
            }

            public void setPromotionFlag(int promotionFlag) {
                this.promotionFlag = promotionFlag;
            }

            public String getProductImg() {
                return productImg;
            }

            public void setProductImg(String productImg) {
                this.productImg = productImg;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getEvaluateNum() {
                return evaluateNum;
            }

            public void setEvaluateNum(String evaluateNum) {
                this.evaluateNum = evaluateNum;
            }

            public String getEvaluateStars() {
                return evaluateStars;
            }

            public void setEvaluateStars(String evaluateStars) {
                this.evaluateStars = evaluateStars;
            }

            public String getProductModel() {
                return productModel;
            }

            public void setProductModel(String productModel) {
                this.productModel = productModel;
            }

            public int getProductStatus() {
                return productStatus;
            }

            public void setProductStatus(int productStatus) {
                this.productStatus = productStatus;
            }

            public int getProductNum() {
                return productNum;
            }

            public void setProductNum(int productNum) {
                this.productNum = productNum;
            }

            public String getProductInfo() {
                return productInfo;
            }

            public void setProductInfo(String productInfo) {
                this.productInfo = productInfo;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public Object getCredit() {
                return credit;
            }

            public void setCredit(Object credit) {
                this.credit = credit;
            }
        }

        /**
         * The shoppingCart reference in ContentBean may be null. Once a bean exists, cartNum,
         * cartAmt and promotionAmt read 0 until set, while cartRemark reads null.
         */
        public static class ShoppingCartBean  implements Serializable{

            private int cartNum;
            /**
             * Spelled with a capital A, unlike ProductBean's promotionamt. The two are separate
             * fields with separate accessors.
             */
            private float promotionAmt;
            private String cartRemark;
            private float cartAmt;

            public int getCartNum() {
                return cartNum;
            }

            public void setCartNum(int cartNum) {
                this.cartNum = cartNum;
            }

            public float getPromotionAmt() {
                return promotionAmt;
            }

            public void setPromotionAmt(float promotionAmt) {
                this.promotionAmt = promotionAmt;
            }

            public String getCartRemark() {
                return cartRemark;
            }

            public void setCartRemark(String cartRemark) {
                this.cartRemark = cartRemark;
            }

            public float getCartAmt() {
                return cartAmt;
            }

            public void setCartAmt(float cartAmt) {
                this.cartAmt = cartAmt;
            }
        }

        /**
         * The two URLs are independent strings and neither is derived from the other, so a caller
         * wanting a fallback must choose one when the other is null.
         */
        public static class ImageListBean implements Serializable{

            private String imgUrl;
            private String smallImgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getSmallImgUrl() {
                return smallImgUrl;
            }

            public void setSmallImgUrl(String smallImgUrl) {
                this.smallImgUrl = smallImgUrl;
            }
        }

        /**
         * tag_id here is a String while TagBean.tag_id is an int, and price is a float while
         * ProductBean.price is a String, so code relating these beans must convert between text
         * and numbers.
         */
        public static class SkuPropertyBean  implements Serializable{

            private float goods_weight;
            private float old_price;
            private float price;
            private String product_bar;
            /**
             * Primitive, so an unset stock count reads 0.
             */
            private int product_num;
            private int property_id;
            private String tag_id;

            public float getGoods_weight() {
                return goods_weight;
            }

            public void setGoods_weight(float goods_weight) {
                this.goods_weight = goods_weight;
            }

            public float getOld_price() {
                return old_price;
            }

            public void setOld_price(float old_price) {
                this.old_price = old_price;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public String getProduct_bar() {
                return product_bar;
            }

            public void setProduct_bar(String product_bar) {
                this.product_bar = product_bar;
            }

            public int getProduct_num() {
                return product_num;
            }

            public void setProduct_num(int product_num) {
                this.product_num = product_num;
            }

            public int getProperty_id() {
                return property_id;
            }

            public void setProperty_id(int property_id) {
                this.property_id = property_id;
            }

            public String getTag_id() {
                return tag_id;
            }

            public void setTag_id(String tag_id) {
                this.tag_id = tag_id;
            }
        }

        /**
         * select_c is one of only two fields in this model with an initializer, the other being
         * TagBean.is_enable. Selection state lives in these instances, so a change is seen by
         * everyone holding the same ContentBean.
         */
        public static class SkuCategoryBean implements Serializable{

            private int category_id;
            private String category_name;
            private int category_sort;

            private int select_c = -1;//多规格的时候用来标记是那个属性的规格被选中,-1默认为没有选中

            /**
             * Null until set, so a category may have no tag list at all.
             */
            private List<TagBean> tag;

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public int getCategory_sort() {
                return category_sort;
            }

            public void setCategory_sort(int category_sort) {
                this.category_sort = category_sort;
            }

            public List<TagBean> getTag() {
                return tag;
            }

            public void setTag(List<TagBean> tag) {
                this.tag = tag;
            }

            /**
             * Accepts any int. Nothing here checks the value against the size of tag, so a caller
             * indexing tag with it must range-check first.
             */
            public void setSelect_c(int select_c) {
                this.select_c = select_c;
            }

            public int getSelect_c() {
                return select_c;
            }

            /**
             * Static nested inside SkuCategoryBean, so a tag needs no enclosing category instance.
             * Its category is known only from the list that holds it.
             */
            public static class TagBean implements Serializable{

                private int tag_id;
                private String tag_writing;
                private boolean is_enable=true; //是否可选

                public int getTag_id() {
                    return tag_id;
                }

                public void setTag_id(int tag_id) {
                    this.tag_id = tag_id;
                }

                public String getTag_writing() {
                    return tag_writing;
                }

                public void setTag_writing(String tag_writing) {
                    this.tag_writing = tag_writing;
                }

                public boolean is_enable() {
                    return is_enable;
                }

                /**
                 * The setter is the only method in this class that can make a tag unselectable.
                 * Otherwise it stays true from construction.
                 */
                public void setIs_enable(boolean is_enable) {
                    this.is_enable = is_enable;
                }
            }
        }
    }
}
