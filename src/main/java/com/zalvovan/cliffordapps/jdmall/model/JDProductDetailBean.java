/*
 * Holds a product detail result as a tree of mutable beans. The top level keeps a status string, a
 * code, an error message and one ContentBean, and ContentBean groups an AreaSellBean, a
 * ProductBean and a list of DimInfoBean entries. Every data value, prices and weight included, is
 * a String, so callers must parse numbers themselves and must handle null for any field never set.
 * Each DimInfoBean holds a list of SaleAttrListBean options, and each option carries selection,
 * enable, default, order and lock fields beside its data, so attribute picks can be tracked on the
 * same objects. No method here checks or copies what it is given.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import java.util.List;

public class JDProductDetailBean {

    /**
     * Kept as a raw String; nothing in this class compares it or turns it into a success flag, so
     * callers decide what its values mean.
     */
    private String stat;
    private String code;
    /**
     * Null until setContent is called, and getContent returns that same reference, so callers must
     * null-check it before reaching areaSell, product or dimInfo.
     */
    private ContentBean content;
    /**
     * Has no default, so it stays null when never set.
     */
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
     * Each of the three fields starts null, and the accessors hand out the stored reference
     * itself, so changes made through a returned object or list show up in this bean.
     */
    public static class ContentBean {

        private AreaSellBean areaSell;
        private ProductBean product;
        /**
         * The setter does not copy this list, so adding or removing entries through getDimInfo
         * changes this bean's state directly.
         */
        private List<DimInfoBean> dimInfo;

        public AreaSellBean getAreaSell() {
            return areaSell;
        }

        public void setAreaSell(AreaSellBean areaSell) {
            this.areaSell = areaSell;
        }

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public List<DimInfoBean> getDimInfo() {
            return dimInfo;
        }

        public void setDimInfo(List<DimInfoBean> dimInfo) {
            this.dimInfo = dimInfo;
        }

        /**
         * Every flag here, is7ToReturn and isCanVAT included, is a String rather than a boolean,
         * so checks need string comparison and must allow for null.
         */
        public static class AreaSellBean {

            private String is7ToReturn;
            private String areaState;
            private String state;
            private String msg;
            private String isCanVAT;

            public String getIs7ToReturn() {
                return is7ToReturn;
            }

            public void setIs7ToReturn(String is7ToReturn) {
                this.is7ToReturn = is7ToReturn;
            }

            public String getAreaState() {
                return areaState;
            }

            public void setAreaState(String areaState) {
                this.areaState = areaState;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getIsCanVAT() {
                return isCanVAT;
            }

            public void setIsCanVAT(String isCanVAT) {
                this.isCanVAT = isCanVAT;
            }
        }

        /**
         * A flat set of product fields, all Strings with no default, so numeric values such as
         * jd_price, sell_price and weight need parsing by the caller, and a missing one reads as
         * null.
         */
        public static class ProductBean {

            private String appintroduce;
            private String brand_name;
            private String cat_class_1;
            private String cat_class_2;
            private String cat_class_3;
            private String isFactoryShip;
            private String jd_cat_name_1;
            private String jd_cat_name_2;
            private String jd_cat_name_3;
            /**
             * Kept apart from sell_price; this class neither compares the two nor converts either
             * to a number.
             */
            private String jd_price;
            private String jd_skuid;
            /**
             * Stored as one String; the bean does not split or parse it.
             */
            private String param;
            private String product_image;
            private String product_name;
            private String product_state;
            private String product_state_str;
            private String productArea;
            private String sell_price;
            private String sku_type;
            private String styleUrl;
            private String wareQD;
            /**
             * Stored as text, with no unit held anywhere in this class.
             */
            private String weight;

            public String getAppintroduce() {
                return appintroduce;
            }

            public void setAppintroduce(String appintroduce) {
                this.appintroduce = appintroduce;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public String getCat_class_1() {
                return cat_class_1;
            }

            public void setCat_class_1(String cat_class_1) {
                this.cat_class_1 = cat_class_1;
            }

            public String getCat_class_2() {
                return cat_class_2;
            }

            public void setCat_class_2(String cat_class_2) {
                this.cat_class_2 = cat_class_2;
            }

            public String getCat_class_3() {
                return cat_class_3;
            }

            public void setCat_class_3(String cat_class_3) {
                this.cat_class_3 = cat_class_3;
            }

            public String getIsFactoryShip() {
                return isFactoryShip;
            }

            public void setIsFactoryShip(String isFactoryShip) {
                this.isFactoryShip = isFactoryShip;
            }

            public String getJd_cat_name_1() {
                return jd_cat_name_1;
            }

            public void setJd_cat_name_1(String jd_cat_name_1) {
                this.jd_cat_name_1 = jd_cat_name_1;
            }

            public String getJd_cat_name_2() {
                return jd_cat_name_2;
            }

            public void setJd_cat_name_2(String jd_cat_name_2) {
                this.jd_cat_name_2 = jd_cat_name_2;
            }

            public String getJd_cat_name_3() {
                return jd_cat_name_3;
            }

            public void setJd_cat_name_3(String jd_cat_name_3) {
                this.jd_cat_name_3 = jd_cat_name_3;
            }

            public String getJd_price() {
                return jd_price;
            }

            public void setJd_price(String jd_price) {
                this.jd_price = jd_price;
            }

            public String getJd_skuid() {
                return jd_skuid;
            }

            public void setJd_skuid(String jd_skuid) {
                this.jd_skuid = jd_skuid;
            }

            public String getParam() {
                return param;
            }

            public void setParam(String param) {
                this.param = param;
            }

            public String getProduct_image() {
                return product_image;
            }

            public void setProduct_image(String product_image) {
                this.product_image = product_image;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_state() {
                return product_state;
            }

            public void setProduct_state(String product_state) {
                this.product_state = product_state;
            }

            public String getProduct_state_str() {
                return product_state_str;
            }

            public void setProduct_state_str(String product_state_str) {
                this.product_state_str = product_state_str;
            }

            public String getProductArea() {
                return productArea;
            }

            public void setProductArea(String productArea) {
                this.productArea = productArea;
            }

            public String getSell_price() {
                return sell_price;
            }

            public void setSell_price(String sell_price) {
                this.sell_price = sell_price;
            }

            public String getSku_type() {
                return sku_type;
            }

            public void setSku_type(String sku_type) {
                this.sku_type = sku_type;
            }

            public String getWareQD() {
                return wareQD;
            }

            public void setWareQD(String wareQD) {
                this.wareQD = wareQD;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getStyleUrl() {
                return styleUrl;
            }

            public void setStyleUrl(String styleUrl) {
                this.styleUrl = styleUrl;
            }
        }

        /**
         * One dimension of options: dim and saleName are plain Strings, and saleAttrList holds the
         * options for that dimension, each with its own selection state.
         */
        public static class DimInfoBean {
            public Object object;
            private String dim;
            private String saleName;
            /**
             * The setter does not copy this list, so the list passed in and the list returned are
             * the same object, and the flags on its entries are shared with whoever else holds it.
             */
            private List<SaleAttrListBean> saleAttrList;

            public String getDim() {
                return dim;
            }

            public void setDim(String dim) {
                this.dim = dim;
            }

            public String getSaleName() {
                return saleName;
            }

            public void setSaleName(String saleName) {
                this.saleName = saleName;
            }

            public List<SaleAttrListBean> getSaleAttrList() {
                return saleAttrList;
            }

            public void setSaleAttrList(List<SaleAttrListBean> saleAttrList) {
                this.saleAttrList = saleAttrList;
            }

            /**
             * One option within a dimension: skuIds, saleValue and imagePath are its data, and the
             * five fields after them are client state that starts at preset values rather than
             * null.
             */
            public static class SaleAttrListBean {
                /**
                 * Stays null until setSkuIds is called, and is handed in and out by reference.
                 */
                private List<String> skuIds;
                private String saleValue;
                private String imagePath;

                private boolean isSelect = false;//是否选中
                /**
                 * Starts true while the other two flags start false, so a newly built option reads
                 * as enabled but neither selected nor default.
                 */
                private boolean isEnable = true;//是否可点击
                private boolean isDefault = false;//是否默认选中
                private int in_index = 0;//入栈顺序
                /**
                 * Starts at -1, below any zero-based position, while in_index starts at 0.
                 */
                private int lock_index = -1;//锁定的属性位置

                public String getSaleValue() {
                    return saleValue;
                }

                public void setSaleValue(String saleValue) {
                    this.saleValue = saleValue;
                }

                public String getImagePath() {
                    return imagePath;
                }

                public void setImagePath(String imagePath) {
                    this.imagePath = imagePath;
                }

                public List<String> getSkuIds() {
                    return skuIds;
                }

                public void setSkuIds(List<String> skuIds) {
                    this.skuIds = skuIds;
                }


                /**
                 * Under JavaBeans naming, the pair isSelect and setSelect exposes a boolean
                 * property called select, not isSelect; isEnable and isDefault follow the same
                 * rule.
                 */
                public boolean isSelect() {
                    return isSelect;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                public boolean isEnable() {
                    return isEnable;
                }

                public void setEnable(boolean enable) {
                    isEnable = enable;
                }

                public boolean isDefault() {
                    return isDefault;
                }

                public void setDefault(boolean aDefault) {
                    isDefault = aDefault;
                }

                public int getIn_index() {
                    return in_index;
                }

                /**
                 * No bounds check; any int is stored.
                 */
                public void setIn_index(int in_index) {
                    this.in_index = in_index;
                }

                public int getLock_index() {
                    return lock_index;
                }

                /**
                 * Accepts any int, including -1 to go back to the starting value.
                 */
                public void setLock_index(int lock_index) {
                    this.lock_index = lock_index;
                }
            }
        }
    }
}
