/*
 * Holds a three-level shopping cart as plain mutable data. The outer object carries the status
 * strings stat, code and errMsg plus a list of ContentBean entries. Each ContentBean carries
 * mall-level counts, amounts and flags plus a list of CartListBean groups, and each group carries
 * its own promotion amounts plus a list of ProductListBean lines. Every member is a plain getter
 * or setter with no checks, conversions or recalculation, so values stay exactly as set and no
 * call order is required. Unset object fields read as null, and unset primitives read as 0, 0.0f
 * or false.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import java.util.List;

public class MallShoppingCartModel {

    /**
     * stat, code and errMsg are independent strings and nothing here ties one to another, so a
     * caller deciding whether the content is usable must inspect them itself rather than rely on
     * any single one.
     */
    private String stat;
    private String code;
    private String errMsg;
    /**
     * Null until setContent is called, so getContent can return null and callers that loop over it
     * need a null check first.
     */
    private List<ContentBean> content;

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

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Returns the stored list reference itself, so adding or removing entries through the result
     * changes this model's content.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Stores the given list as is, including null, and replaces any earlier list.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One cart entry identified by mallid, holding that mall's totals and flags together with its
     * cartList groups; an unset cartAmt reads as 0.0f, which cannot be told apart from an explicit
     * zero.
     */
    public static class ContentBean {

        private int mallid;
        private String mallname;
        /**
         * cartNum and selCartNum are separate counters that are never recomputed from cartList, so
         * code that changes items or selections must also update them or they go stale.
         */
        private int cartNum;
        private int mallstatus;
        private String communityids;
        private int deliverymode;
        /**
         * cartAmt, delAmt, promotionAmt, originCartAmt, productPromotionAmt, otherPromotionAmt and
         * firstPromotionAmt are stored independently and no sum or difference is computed or
         * checked; for example, originCartAmt 100, promotionAmt 10 and cartAmt 95 are all kept
         * exactly as set.
         */
        private float cartAmt;
        private float delAmt;
        private int deliverytypeid;
        private float promotionAmt;
        /**
         * hasFirstPromotion and hasSelProduct are text rather than booleans, so tests on them
         * compare strings and must allow for null as well as any text value.
         */
        private String hasFirstPromotion;
        private String hasSelProduct;
        private String promotionName;
        private String promotionRemark;
        private int servicetype;
        private String cartRemark;
        private String delRemark;
        /**
         * Null until setCartList is called; getCartList then hands back the stored reference, not
         * a copy.
         */
        private List<CartListBean> cartList;
        /**
         * hdfk, deliverymode, deliverytypeid, servicetype and mallstatus are plain ints with no
         * range enforced here, and unset they read as 0.
         */
        private int hdfk;
        private int selCartNum;
        private String dictkeys;
        private float goodWeight;
        private String firstPromotion;
        private float firstPromotionAmt;
        private int firstPromotionid;
        private float originCartAmt;
        private float productPromotionAmt;
        private float otherPromotionAmt;
        /**
         * select_c is a boolean selection flag kept apart from the int isselected declared further
         * down; setting one never changes the other, so code that uses both must keep them in step
         * itself.
         */
        private boolean select_c;

        public float getCartAmt() {
            return cartAmt;
        }

        public void setCartAmt(float cartAmt) {
            this.cartAmt = cartAmt;
        }

        public int getCartNum() {
            return cartNum;
        }

        public void setCartNum(int cartNum) {
            this.cartNum = cartNum;
        }

        public String getCartRemark() {
            return cartRemark;
        }

        public void setCartRemark(String cartRemark) {
            this.cartRemark = cartRemark;
        }

        public String getCommunityids() {
            return communityids;
        }

        public void setCommunityids(String communityids) {
            this.communityids = communityids;
        }

        public float getDelAmt() {
            return delAmt;
        }

        public void setDelAmt(float delAmt) {
            this.delAmt = delAmt;
        }

        public int getDeliverymode() {
            return deliverymode;
        }

        public void setDeliverymode(int deliverymode) {
            this.deliverymode = deliverymode;
        }

        public int getDeliverytypeid() {
            return deliverytypeid;
        }

        public void setDeliverytypeid(int deliverytypeid) {
            this.deliverytypeid = deliverytypeid;
        }

        public String getDelRemark() {
            return delRemark;
        }

        public void setDelRemark(String delRemark) {
            this.delRemark = delRemark;
        }

        public String getDictkeys() {
            return dictkeys;
        }

        public void setDictkeys(String dictkeys) {
            this.dictkeys = dictkeys;
        }

        public String getFirstPromotion() {
            return firstPromotion;
        }

        public void setFirstPromotion(String firstPromotion) {
            this.firstPromotion = firstPromotion;
        }

        public float getFirstPromotionAmt() {
            return firstPromotionAmt;
        }

        public void setFirstPromotionAmt(float firstPromotionAmt) {
            this.firstPromotionAmt = firstPromotionAmt;
        }

        public int getFirstPromotionid() {
            return firstPromotionid;
        }

        public void setFirstPromotionid(int firstPromotionid) {
            this.firstPromotionid = firstPromotionid;
        }

        public float getGoodWeight() {
            return goodWeight;
        }

        public void setGoodWeight(float goodWeight) {
            this.goodWeight = goodWeight;
        }

        public String getHasFirstPromotion() {
            return hasFirstPromotion;
        }

        public void setHasFirstPromotion(String hasFirstPromotion) {
            this.hasFirstPromotion = hasFirstPromotion;
        }

        public String getHasSelProduct() {
            return hasSelProduct;
        }

        public void setHasSelProduct(String hasSelProduct) {
            this.hasSelProduct = hasSelProduct;
        }

        public int getHdfk() {
            return hdfk;
        }

        public void setHdfk(int hdfk) {
            this.hdfk = hdfk;
        }

        public int getMallid() {
            return mallid;
        }

        public void setMallid(int mallid) {
            this.mallid = mallid;
        }

        public String getMallname() {
            return mallname;
        }

        public void setMallname(String mallname) {
            this.mallname = mallname;
        }

        public int getMallstatus() {
            return mallstatus;
        }

        public void setMallstatus(int mallstatus) {
            this.mallstatus = mallstatus;
        }

        public float getOriginCartAmt() {
            return originCartAmt;
        }

        public void setOriginCartAmt(float originCartAmt) {
            this.originCartAmt = originCartAmt;
        }

        public float getOtherPromotionAmt() {
            return otherPromotionAmt;
        }

        public void setOtherPromotionAmt(float otherPromotionAmt) {
            this.otherPromotionAmt = otherPromotionAmt;
        }

        public float getProductPromotionAmt() {
            return productPromotionAmt;
        }

        public void setProductPromotionAmt(float productPromotionAmt) {
            this.productPromotionAmt = productPromotionAmt;
        }

        public float getPromotionAmt() {
            return promotionAmt;
        }

        public void setPromotionAmt(float promotionAmt) {
            this.promotionAmt = promotionAmt;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public String getPromotionRemark() {
            return promotionRemark;
        }

        public void setPromotionRemark(String promotionRemark) {
            this.promotionRemark = promotionRemark;
        }

        public int getSelCartNum() {
            return selCartNum;
        }

        public void setSelCartNum(int selCartNum) {
            this.selCartNum = selCartNum;
        }


        public int getServicetype() {
            return servicetype;
        }

        public void setServicetype(int servicetype) {
            this.servicetype = servicetype;
        }

        public List<CartListBean> getCartList() {
            return cartList;
        }

        public void setCartList(List<CartListBean> cartList) {
            this.cartList = cartList;
        }

        /**
         * Named in the boolean getter style with the field name appended unchanged, so bean-style
         * tools see a property called select_c through this pair.
         */
        public boolean isSelect_c() {
            return select_c;
        }

        public void setSelect_c(boolean select_c) {
            this.select_c = select_c;
        }

        /**
         * Declared after the methods above, which Java allows; as an int it has no range set here,
         * unlike the boolean select_c.
         */
        private int isselected;

        public int getIsselected() {
            return isselected;
        }

        public void setIsselected(int isselected) {
            this.isselected = isselected;
        }

        /**
         * A group inside one mall's cart, with group-level promotion data and the productList of
         * lines it covers.
         */
        public static class CartListBean {

            private float actualamt;
            /**
             * promotionid is a String here but an int in ProductListBean, so matching a group to
             * its products needs a conversion, for example the text 12 against the number 12.
             */
            private String promotionid;
            /**
             * productamt, promotionamt and actualamt are stored separately and actualamt is not
             * derived here, so productamt 50 with promotionamt 5 does not make actualamt 45 unless
             * a caller sets it.
             */
            private float productamt;
            private String promotiontype;
            private String promotionname;
            private float promotionamt;


            public String getPromotionname() {
                return promotionname;
            }

            public void setPromotionname(String promotionname) {
                this.promotionname = promotionname;
            }

            /**
             * hasPromotion holds text and is declared between accessors, so checks against it
             * compare strings and may see null.
             */
            private String hasPromotion;

            public String getHasPromotion() {
                return hasPromotion;
            }

            public void setHasPromotion(String hasPromotion) {
                this.hasPromotion = hasPromotion;
            }

            public String getPromotionid() {
                return promotionid;
            }

            public void setPromotionid(String promotionid) {
                this.promotionid = promotionid;
            }

            public float getProductamt() {
                return productamt;
            }

            public void setProductamt(float productamt) {
                this.productamt = productamt;
            }

            public String getPromotiontype() {
                return promotiontype;
            }

            public void setPromotiontype(String promotiontype) {
                this.promotiontype = promotiontype;
            }

            public float getPromotionamt() {
                return promotionamt;
            }

            public void setPromotionamt(float promotionamt) {
                this.promotionamt = promotionamt;
            }

            /**
             * specialoffer is text, and no format is checked here.
             */
            private String specialoffer;


            public String getSpecialoffer() {
                return specialoffer;
            }

            public void setSpecialoffer(String specialoffer) {
                this.specialoffer = specialoffer;
            }

            public float getActualamt() {
                return actualamt;
            }

            public void setActualamt(float actualamt) {
                this.actualamt = actualamt;
            }

            /**
             * Null until setProductList is called; the getter returns the stored reference, so
             * edits made through it affect this group.
             */
            private List<ProductListBean> productList;

            public List<ProductListBean> getProductList() {
                return productList;
            }

            public void setProductList(List<ProductListBean> productList) {
                this.productList = productList;
            }

            /**
             * One product line in a group. Several names also appear at group or mall level, such
             * as mallstatus, isselected and the promotion fields, and each level holds its own
             * copy that nothing here keeps in sync.
             */
            public static class ProductListBean {

                private String productid;
                private String productname;
                private String propertyremark;
                private String typename;
                /**
                 * quantity, productnum, allNum and storagenum are independent ints and none is
                 * compared with another, so a quantity of 5 against a storagenum of 3 is stored
                 * without complaint.
                 */
                private int quantity;
                /**
                 * saleprice, privilegprice, productprice and productsaleprice are four separate
                 * prices; this class never picks one of them or relates them to each other.
                 */
                private float saleprice;
                private float privilegprice;
                private int valid;
                /**
                 * A boolean field whose name already starts with is; its accessors are isSelect_c
                 * and setSelect_c, matching the mall-level naming, and it is separate from the int
                 * isselected below.
                 */
                private boolean isSelect_c;
                private int mallstatus;
                private int iseach;
                private int itemid;
                private int storagenum;
                private int typeid;
                private float productprice;
                private float productsaleprice;
                private int productnum;


                private int allNum;
                /**
                 * consume_indate_type, consume_indate and consume_indate_count are held as given;
                 * consume_indate is text and is not parsed or checked against the other two.
                 */
                private int consume_indate_type;
                private String consume_indate;
                private int consume_indate_count;

                private float product_weight;
                private int productstatus;

                /**
                 * isselected here is per product and independent of both isSelect_c and the
                 * mall-level selection fields.
                 */
                private int isselected;
                private int property_id;
                private int createuserid;
                private String promotionname;
                /**
                 * ispromotion is an int flag and promotionid an int, and both are kept apart from
                 * the promotion fields of the enclosing group.
                 */
                private int ispromotion;
                private int promotionid;
                private float promotionamt;
                private String productimg;

                /**
                 * Reads the promotiontype field declared just after this pair; Java allows members
                 * to refer to fields declared later in the class body.
                 */
                public String getPromotiontype() {
                    return promotiontype;
                }

                public void setPromotiontype(String promotiontype) {
                    this.promotiontype = promotiontype;
                }

                private String promotiontype;


                public String getConsume_indate() {
                    return consume_indate;
                }

                public void setConsume_indate(String consume_indate) {
                    this.consume_indate = consume_indate;
                }

                public int getConsume_indate_count() {
                    return consume_indate_count;
                }

                public void setConsume_indate_count(int consume_indate_count) {
                    this.consume_indate_count = consume_indate_count;
                }

                public int getConsume_indate_type() {
                    return consume_indate_type;
                }

                public void setConsume_indate_type(int consume_indate_type) {
                    this.consume_indate_type = consume_indate_type;
                }

                public int getCreateuserid() {
                    return createuserid;
                }

                public void setCreateuserid(int createuserid) {
                    this.createuserid = createuserid;
                }

                public int getIspromotion() {
                    return ispromotion;
                }

                public void setIspromotion(int ispromotion) {
                    this.ispromotion = ispromotion;
                }

                public int getIsselected() {
                    return isselected;
                }

                public void setIsselected(int isselected) {
                    this.isselected = isselected;
                }

                public int getItemid() {
                    return itemid;
                }

                public void setItemid(int itemid) {
                    this.itemid = itemid;
                }

                public int getMallstatus() {
                    return mallstatus;
                }

                public void setMallstatus(int mallstatus) {
                    this.mallstatus = mallstatus;
                }

                public float getPrivilegprice() {
                    return privilegprice;
                }

                public void setPrivilegprice(float privilegprice) {
                    this.privilegprice = privilegprice;
                }

                public float getProduct_weight() {
                    return product_weight;
                }

                public void setProduct_weight(float product_weight) {
                    this.product_weight = product_weight;
                }

                public String getProductid() {
                    return productid;
                }

                public void setProductid(String productid) {
                    this.productid = productid;
                }

                public String getProductimg() {
                    return productimg;
                }

                public void setProductimg(String productimg) {
                    this.productimg = productimg;
                }

                public String getProductname() {
                    return productname;
                }

                public void setProductname(String productname) {
                    this.productname = productname;
                }

                public int getProductnum() {
                    return productnum;
                }

                public void setProductnum(int productnum) {
                    this.productnum = productnum;
                }

                public float getProductprice() {
                    return productprice;
                }

                public void setProductprice(float productprice) {
                    this.productprice = productprice;
                }

                public float getProductsaleprice() {
                    return productsaleprice;
                }

                public void setProductsaleprice(float productsaleprice) {
                    this.productsaleprice = productsaleprice;
                }

                public int getProductstatus() {
                    return productstatus;
                }

                public void setProductstatus(int productstatus) {
                    this.productstatus = productstatus;
                }

                public float getPromotionamt() {
                    return promotionamt;
                }

                public void setPromotionamt(float promotionamt) {
                    this.promotionamt = promotionamt;
                }

                public int getPromotionid() {
                    return promotionid;
                }

                public void setPromotionid(int promotionid) {
                    this.promotionid = promotionid;
                }

                public String getPromotionname() {
                    return promotionname;
                }

                public void setPromotionname(String promotionname) {
                    this.promotionname = promotionname;
                }

                public int getProperty_id() {
                    return property_id;
                }

                public void setProperty_id(int property_id) {
                    this.property_id = property_id;
                }

                public String getPropertyremark() {
                    return propertyremark;
                }

                public void setPropertyremark(String propertyremark) {
                    this.propertyremark = propertyremark;
                }

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public float getSaleprice() {
                    return saleprice;
                }

                public void setSaleprice(float saleprice) {
                    this.saleprice = saleprice;
                }

                public int getStoragenum() {
                    return storagenum;
                }

                public void setStoragenum(int storagenum) {
                    this.storagenum = storagenum;
                }

                public int getTypeid() {
                    return typeid;
                }

                public void setTypeid(int typeid) {
                    this.typeid = typeid;
                }

                public String getTypename() {
                    return typename;
                }

                public void setTypename(String typename) {
                    this.typename = typename;
                }

                public int getValid() {
                    return valid;
                }

                public void setValid(int valid) {
                    this.valid = valid;
                }

                public boolean isSelect_c() {
                    return isSelect_c;
                }

                /**
                 * The parameter name differs from the field name, so the plain assignment reaches
                 * the field without needing this.
                 */
                public void setSelect_c(boolean select_c) {
                    isSelect_c = select_c;
                }

                /**
                 * allNum is stored as given and is not computed from quantity or productnum.
                 */
                public void setAllNum(int allNum) {
                    this.allNum = allNum;
                }

                public int getAllNum() {
                    return allNum;
                }

                /**
                 * iseach has a getter but no setter in this class, so code here never changes it
                 * from its default 0; it changes only if the field is written directly.
                 */
                public int getIseach() {
                    return iseach;
                }
            }
        }
    }
}
