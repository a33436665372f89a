/*
 * Holds a nested data tree as plain mutable beans: a top level with stat, code and errMsg strings
 * wraps one ContentBean, which carries a date string and three lists of schedule, cart-info and
 * voucher entries. Each cart-info entry nests a list of CartListBean groups, and each group nests
 * ProductListBean entries, so data is reached by walking getters downward through five levels.
 * Every object and list reference is stored and returned as is, so all holders of a reference
 * share one instance. Only getCartAmts does any work, passing two stored amounts to
 * CustomMallTools.add; every other method reads or writes a single field.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder with four reference fields and no constructor, so a new instance has every
 * field null until its setter runs. Code that reads it must expect null for any field that was
 * never set.
 */
public class MallOrderModel {

    private String stat;
    private String code;
    /**
     * The only path to the nested lists. Until setContent is called this is null, and chained
     * calls such as getContent().getCartInfoList() throw NullPointerException.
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

    /**
     * Returns the stored ContentBean itself rather than a copy, so changes made through the
     * returned object are seen by every other holder of this model.
     */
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
     * Middle level of the tree. It has no logic: the three lists are independent, and nothing here
     * ties a voucher, a schedule entry and a cart-info entry to each other by index or key.
     */
    public static class ContentBean {

        /**
         * Kept as a raw String, and no parsing or format check happens in this class, so any text
         * a caller sets is returned unchanged.
         */
        private String currentDate;
        /**
         * Each list field is null until set, which is not the same as an empty list; callers that
         * loop over these must handle both cases.
         */
        private List<ScheduleListBean> scheduleList;
        private List<CartInfoListBean> cartInfoList;
        private List<VoucherListBean> voucherList;
        public String getCurrentDate() {
            return currentDate;
        }

        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }

        /**
         * Returns the stored list reference, so adding or removing entries through the result
         * changes this object's contents directly.
         */
        public List<ScheduleListBean> getScheduleList() {
            return scheduleList;
        }

        /**
         * Stores the caller's list without copying it, so later changes the caller makes to that
         * list are also visible through getScheduleList.
         */
        public void setScheduleList(List<ScheduleListBean> scheduleList) {
            this.scheduleList = scheduleList;
        }

        public List<CartInfoListBean> getCartInfoList() {
            return cartInfoList;
        }

        public void setCartInfoList(List<CartInfoListBean> cartInfoList) {
            this.cartInfoList = cartInfoList;
        }

        public List<VoucherListBean> getVoucherList() {
            return voucherList;
        }

        public void setVoucherList(List<VoucherListBean> voucherList) {
            this.voucherList = voucherList;
        }

        /**
         * One of only two nested types marked Serializable. All its fields are primitives or
         * Strings, so default Java serialization handles it. With no serialVersionUID declared,
         * the JVM derives one from the class shape, and adding, removing or retyping a field
         * changes it, so streams written before such a change no longer deserialize.
         */
        public static class VoucherListBean implements Serializable{

            /**
             * The float fields default to 0.0f when never set, so a zero here cannot tell an unset
             * amount from one that really is zero.
             */
            private float amt;
            private String effdate;
            /**
             * These int fields default to 0, and this class gives no meaning to any particular
             * value; any check against them is done by the code that reads them.
             */
            private int isusable;
            private int logislimit;
            private String use_scope;
            private float useamt;
            /**
             * Held as a String while logislimit and userange are ints, so comparing it to those
             * values needs an explicit conversion.
             */
            private String uselimit;
            private int userange;
            private String vouchercode;
            private String voucherid;

            public float getAmt() {
                return amt;
            }

            public void setAmt(float amt) {
                this.amt = amt;
            }

            public String getEffdate() {
                return effdate;
            }

            public void setEffdate(String effdate) {
                this.effdate = effdate;
            }

            public int getIsusable() {
                return isusable;
            }

            public void setIsusable(int isusable) {
                this.isusable = isusable;
            }

            public int getLogislimit() {
                return logislimit;
            }

            public void setLogislimit(int logislimit) {
                this.logislimit = logislimit;
            }

            public String getUse_scope() {
                return use_scope;
            }

            public void setUse_scope(String use_scope) {
                this.use_scope = use_scope;
            }

            public float getUseamt() {
                return useamt;
            }

            public void setUseamt(float useamt) {
                this.useamt = useamt;
            }

            /**
             * This getter has no matching setter in this class, so outside code can read uselimit
             * but has no method here to assign it.
             */
            public String getUselimit() {
                return uselimit;
            }

            public int getUserange() {
                return userange;
            }

            public void setUserange(int userange) {
                this.userange = userange;
            }

            public String getVouchercode() {
                return vouchercode;
            }

            public void setVouchercode(String vouchercode) {
                this.vouchercode = vouchercode;
            }

            /**
             * As with uselimit, voucherid has a getter and no setter in this class.
             */
            public String getVoucherid() {
                return voucherid;
            }

        }
        /**
         * The other Serializable type; its four int fields serialize by default, and the note on
         * serialVersionUID for VoucherListBean applies here as well.
         */
        public static class ScheduleListBean implements Serializable{
            /**
             * One declaration makes all four fields private ints starting at 0. No method relates
             * them, so nothing enforces an order such as start not exceeding end, or cur lying
             * between them.
             */
            private int start,booktimes,cur,end;

            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public int getBooktimes() {
                return booktimes;
            }

            public void setBooktimes(int booktimes) {
                this.booktimes = booktimes;
            }

            public int getCur() {
                return cur;
            }

            public void setCur(int cur) {
                this.cur = cur;
            }

            public int getEnd() {
                return end;
            }

            public void setEnd(int end) {
                this.end = end;
            }
        }

        /**
         * Not Serializable, unlike VoucherListBean and ScheduleListBean, so passing an instance to
         * ObjectOutputStream throws NotSerializableException. Since ContentBean is not
         * Serializable either, the whole tree cannot go through Java serialization in one piece.
         */
        public static class CartInfoListBean {

            private String cartRemark;
            private int selCartNum;
            private String dictkeys;
            /**
             * The float amounts in this class are stored independently. Apart from getCartAmts, no
             * method adds, subtracts or cross-checks them, so keeping them consistent with each
             * other is up to whoever sets them.
             */
            private float cartAmt;
            private float takeoutPriceCount;
            private float promotionAmt;
            private float otherPromotionAmt;
            private float originCartAmt;
            private String communityids;
            private float goodWeight;
            private int servicetype;
            private String promotionName;
            private int mallid;
            private String mallname;
            private int cartNum;
            private int cartType;
            /**
             * Held as a String, not a boolean, so callers must compare its text rather than test
             * it as a flag.
             */
            private String hasSelProduct;
            private int mallstatus;
            private float productPromotionAmt;
            private String firstPromotion;
            private int hdfk;

            /**
             * Like hasSelProduct, this flag is a String and must be compared as text.
             */
            private String hasFirstPromotion;
            private float firstPromotionAmt;
            private String promotionRemark;
            private float delAmt;
            private int deliverytypeid;
            private String delRemark;
            /**
             * The nested group list; null until setCartList runs, and returned and stored by
             * reference like the lists in ContentBean.
             */
            private List<CartListBean> cartList;
            private int deliverymode;

            /**
             * Declared apart from the other fields, but its getter and setter work the same way:
             * an int defaulting to 0 with no range check.
             */
            private int supportinvoice;

            public int getSupportinvoice() {
                return supportinvoice;
            }

            public void setSupportinvoice(int supportinvoice) {
                this.supportinvoice = supportinvoice;
            }

            /**
             * cartType has a getter and no setter in this class, so outside code cannot assign it
             * through a method here.
             */
            public int getCartType() {
                return cartType;
            }

            public String getCartRemark() {
                return cartRemark;
            }

            public void setCartRemark(String cartRemark) {
                this.cartRemark = cartRemark;
            }

            public int getSelCartNum() {
                return selCartNum;
            }

            public void setSelCartNum(int selCartNum) {
                this.selCartNum = selCartNum;
            }

            public String getDictkeys() {
                return dictkeys;
            }

            public void setDictkeys(String dictkeys) {
                this.dictkeys = dictkeys;
            }


            /**
             * takeoutPriceCount has a getter but no setter in this class; it is the second input
             * to getCartAmts.
             */
            public float getTakeoutPriceCount() {
                return takeoutPriceCount;
            }

            // Cart amount plus the takeout price count
            public float getCartAmts(){
                // Passes cartAmt first and takeoutPriceCount second to CustomMallTools.add and
                // returns that float unchanged. Nothing is cached, so the fields are read on every
                // call: after setCartAmt(12.5f), the next call uses 12.5 together with whatever
                // takeoutPriceCount holds at that moment.
                return CustomMallTools.add(cartAmt,takeoutPriceCount);
            }
            /**
             * Returns the stored field alone, without takeoutPriceCount; callers that need the
             * combined figure must use getCartAmts instead.
             */
            public float getCartAmt() {
                return cartAmt;
            }

            public void setCartAmt(float cartAmt) {
                this.cartAmt = cartAmt;
            }

            /**
             * promotionAmt, otherPromotionAmt, productPromotionAmt and firstPromotionAmt are four
             * separate fields, and none of them is summed into or subtracted from any other amount
             * in this class.
             */
            public float getPromotionAmt() {
                return promotionAmt;
            }

            public void setPromotionAmt(float promotionAmt) {
                this.promotionAmt = promotionAmt;
            }

            public float getOtherPromotionAmt() {
                return otherPromotionAmt;
            }

            public void setOtherPromotionAmt(float otherPromotionAmt) {
                this.otherPromotionAmt = otherPromotionAmt;
            }

            /**
             * originCartAmt is stored next to cartAmt with no check between them; both default to
             * 0.0f.
             */
            public float getOriginCartAmt() {
                return originCartAmt;
            }

            public void setOriginCartAmt(float originCartAmt) {
                this.originCartAmt = originCartAmt;
            }

            public String getCommunityids() {
                return communityids;
            }

            public void setCommunityids(String communityids) {
                this.communityids = communityids;
            }

            /**
             * goodWeight is a float set independently of the product_weight values in the nested
             * ProductListBean entries; this class never sums those into it.
             */
            public float getGoodWeight() {
                return goodWeight;
            }

            public void setGoodWeight(float goodWeight) {
                this.goodWeight = goodWeight;
            }

            public int getServicetype() {
                return servicetype;
            }

            public void setServicetype(int servicetype) {
                this.servicetype = servicetype;
            }

            public String getPromotionName() {
                return promotionName;
            }

            public void setPromotionName(String promotionName) {
                this.promotionName = promotionName;
            }

            /**
             * mallid is an int, while communityids and dictkeys are Strings stored as given; no
             * method splits or parses them.
             */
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

            /**
             * cartNum and selCartNum are separate ints, and neither is derived from the size of
             * cartList or from product counts.
             */
            public int getCartNum() {
                return cartNum;
            }

            public void setCartNum(int cartNum) {
                this.cartNum = cartNum;
            }


            public String getHasSelProduct() {
                return hasSelProduct;
            }

            public void setHasSelProduct(String hasSelProduct) {
                this.hasSelProduct = hasSelProduct;
            }

            public int getMallstatus() {
                return mallstatus;
            }

            public void setMallstatus(int mallstatus) {
                this.mallstatus = mallstatus;
            }

            public float getProductPromotionAmt() {
                return productPromotionAmt;
            }

            public void setProductPromotionAmt(float productPromotionAmt) {
                this.productPromotionAmt = productPromotionAmt;
            }

            public String getFirstPromotion() {
                return firstPromotion;
            }

            public void setFirstPromotion(String firstPromotion) {
                this.firstPromotion = firstPromotion;
            }

            public int getHdfk() {
                return hdfk;
            }

            public void setHdfk(int hdfk) {
                this.hdfk = hdfk;
            }

            public String getHasFirstPromotion() {
                return hasFirstPromotion;
            }

            public void setHasFirstPromotion(String hasFirstPromotion) {
                this.hasFirstPromotion = hasFirstPromotion;
            }

            public float getFirstPromotionAmt() {
                return firstPromotionAmt;
            }

            public void setFirstPromotionAmt(float firstPromotionAmt) {
                this.firstPromotionAmt = firstPromotionAmt;
            }

            public String getPromotionRemark() {
                return promotionRemark;
            }

            public void setPromotionRemark(String promotionRemark) {
                this.promotionRemark = promotionRemark;
            }

            /**
             * delAmt is not included in getCartAmts, so the combined figure from that method
             * leaves it out.
             */
            public float getDelAmt() {
                return delAmt;
            }

            public void setDelAmt(float delAmt) {
                this.delAmt = delAmt;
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

            /**
             * Returns the live list, so edits through the result change this cart-info entry
             * directly.
             */
            public List<CartListBean> getCartList() {
                return cartList;
            }

            public void setCartList(List<CartListBean> cartList) {
                this.cartList = cartList;
            }

            public int getDeliverymode() {
                return deliverymode;
            }

            public void setDeliverymode(int deliverymode) {
                this.deliverymode = deliverymode;
            }

            /**
             * Group level inside a cart-info entry. It holds its own amounts and promotion fields
             * next to a list of products and has no logic of its own.
             */
            public static class CartListBean {

                private String promotionname;
                private String hasPromotion;
                /**
                 * promotionid is a String here, but the ProductListBean field of the same name is
                 * an int, so matching a product to its group's promotion needs a conversion.
                 */
                private String promotionid;
                /**
                 * productamt, promotionamt and actualamt are stored independently; no method
                 * derives actualamt from the other two or checks that they agree.
                 */
                private float productamt;
                private String promotiontype;
                private float promotionamt;
                private String specialoffer;
                private float actualamt;
                private List<ProductListBean> productList;

                public String getPromotionname() {
                    return promotionname;
                }

                public void setPromotionname(String promotionname) {
                    this.promotionname = promotionname;
                }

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
                 * Returns the stored product list itself, which is null until setProductList runs.
                 */
                public List<ProductListBean> getProductList() {
                    return productList;
                }

                public void setProductList(List<ProductListBean> productList) {
                    this.productList = productList;
                }

                /**
                 * Innermost level of the tree. All int and float fields default to 0 and String
                 * fields to null, and no method validates or relates them.
                 */
                public static class ProductListBean {

                    /**
                     * The int fields whose names start with is are not booleans, and this class
                     * assigns no meaning to any particular value.
                     */
                    private int isselected;
                    private int isDiscount;
                    private String consume_indate;
                    private String promotiontype;
                    private int isFullcut;
                    private int consume_indate_type;
                    private int createuserid;
                    private int mallstatus;
                    private int typeid;
                    private int quantity;
                    private int productstatus;
                    /**
                     * An int here but a String in CartListBean; see the note on
                     * CartListBean.promotionid.
                     */
                    private int promotionid;
                    private int property_id;
                    private float privilegprice;
                    private String promotionname;
                    private int itemid;
                    private String productid;
                    private int valid;
                    private int productnum;
                    /**
                     * product_weight is per product; nothing here multiplies it by quantity or
                     * productnum or rolls it up into goodWeight.
                     */
                    private float product_weight;
                    private int iseach;
                    private String productimg;
                    private String propertyremark;
                    /**
                     * saleprice, productsaleprice, productprice and privilegprice are four
                     * separate floats, and no method picks between them or derives one from
                     * another.
                     */
                    private float saleprice;
                    private String typename;
                    private int storagenum;
                    private float productsaleprice;
                    private float promotionamt;
                    private int ispromotion;
                    private int consume_indate_count;
                    private String productname;
                    private float productprice;

                    /**
                     * isFullcut has a getter and no setter in this class, so outside code cannot
                     * assign it through a method here.
                     */
                    public int getIsFullcut() {
                        return isFullcut;
                    }

                    /**
                     * Like isFullcut, isDiscount has a getter but no setter in this class.
                     */
                    public int getIsDiscount() {
                        return isDiscount;
                    }

                    /**
                     * iseach also has a getter and no setter in this class.
                     */
                    public int getIseach() {
                        return iseach;
                    }

                    public String getPromotiontype() {
                        return promotiontype;
                    }

                    public void setPromotiontype(String promotiontype) {
                        this.promotiontype = promotiontype;
                    }

                    public int getIsselected() {
                        return isselected;
                    }

                    public void setIsselected(int isselected) {
                        this.isselected = isselected;
                    }


                    /**
                     * consume_indate is a String, while consume_indate_type and
                     * consume_indate_count are ints; the three are stored independently, and no
                     * date arithmetic happens here.
                     */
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

                    /**
                     * productid is a String even though itemid, typeid and property_id are ints,
                     * so comparisons across these ids need explicit conversion.
                     */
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

                    /**
                     * quantity and productnum are two distinct int fields, and nothing here keeps
                     * them equal or checks either against storagenum.
                     */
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

                    /**
                     * storagenum is stored as given, with no check that it is at least quantity or
                     * productnum.
                     */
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

                    /**
                     * valid and productstatus are plain ints with no meaning assigned here;
                     * callers decide what each value means.
                     */
                    public int getValid() {
                        return valid;
                    }

                    public void setValid(int valid) {
                        this.valid = valid;
                    }

                }
            }
        }
    }
}
