/*
 * Models a mall or food-court list response. The outer object exposes one Content holding a list
 * of Pageata store records. Each record keeps its server fields as Strings, along with nested
 * MallBusiness entries, an _Activity list and two public fields that start initialised. getContent
 * narrows the inherited return type to Content, and getPagedata never returns null. YouhuiItem is
 * a small standalone value built by its constructor and held in each Pageata's YOUHUI list.
 */
package com.zalvovan.cliffordapps.app.models.modmall;

import com.zalvovan.cliffordapps.app.models.PGCommonListMod;

import java.util.ArrayList;
import java.util.List;

public class MallFoodCourtMod extends PGCommonListMod {
    /**
     * A single Content object, not a list; the list of stores sits one level down, in pagedata.
     */
    private Content content;

    /**
     * Covariant override of the inherited getContent, so callers on this type get Content without
     * a cast; returns null until setContent is called.
     */
    @Override
    public Content getContent() {
        return content;
    }

    /**
     * Replaces the whole Content, including its pagedata list; null is accepted, and getContent
     * then returns null.
     */
    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Public, mutable fields filled by its only constructor; iconBgColorResId is an int, unlike
     * the String fields around it, and nothing checks its value.
     */
    public static class YouhuiItem {
        public String title;
        public int iconBgColorResId;
        public String iconName;

        public YouhuiItem(String title, int iconBgColorResId, String iconName) {
            this.title = title;
            this.iconBgColorResId = iconBgColorResId;
            this.iconName = iconName;
        }
    }

    /**
     * Extends the shared list-row base, so whatever BaseListContent holds comes from there, and
     * this class adds only pagedata.
     */
    public static class Content extends PGCommonListMod.BaseListContent {

        /**
         * May stay null when nothing sets it; read it through getPagedata to get the empty-list
         * fallback.
         */
        private List<Pageata> pagedata;


        public List<Pageata> getPagedata() {
            // Returns a fresh empty ArrayList when pagedata is null, so callers can loop without a
            // null check. That empty list is not stored, so anything added to it is lost, and the
            // next call returns another new list. Example: with pagedata null,
            // getPagedata().add(x) leaves pagedata still null.
            return pagedata == null ? new ArrayList<>() : pagedata;
        }

        /**
         * Stores the given list reference as is; passing null brings back the empty-list fallback
         * in getPagedata.
         */
        public void setPagedata(List<Pageata> pagedata) {
            this.pagedata = pagedata;
        }

        /**
         * One store record; nearly every field is a String kept exactly as set, with no parsing of
         * numbers, times or coordinates.
         */
        public static class Pageata {

            private String mallid;
            private String mallname;
            private String mallimgurl;
            private String mallremark;
            private String mainbusiness;
            /**
             * One String even though the name is plural; splitting it, if needed, is up to
             * callers, and the same holds for communityids, seldeliveryids, rtdeliveryids and
             * paytypeids.
             */
            private String typeids;
            private String mallcompname;
            private String mallcompaddress;
            private String mallcompremark;
            private String mallcallnum;
            private String provinceid;
            private String cityid;
            private String townid;
            private String communityids;
            private String mallstatus;
            /**
             * This date and the push, cancel and takeout times that follow are Strings; this class
             * compares or converts none of them.
             */
            private String regdate;
            private String topmedia;
            private String dictkeys;
            /**
             * One String for both coordinates; no format is enforced here.
             */
            private String latitudelongitude;
            private String deliverymode;
            private String seldeliveryids;
            private String rtcode;
            private String businesspushtime;
            private String customerpushtime;
            private String logisticspushtime;
            private String cancelordertime;
            private String takeoutordertime;
            private String takeoutcanceltime;
            private String takeoutnoticetime;
            private String rtdeliveryids;
            private String streetid;
            private String representative;
            /**
             * Two independent pairs of contact name and contact value; filling the second pair
             * does not depend on the first.
             */
            private String contactname1;
            private String contact1;
            private String contactname2;
            private String contact2;
            private String businesstype;
            private String payperiod;
            private String bankname;
            private String bankaccount;
            /**
             * Money-like values such as deposit, delFee and sendPrice are Strings, so any
             * arithmetic needs parsing by the caller, which must handle null and non-numeric text.
             */
            private String deposit;
            private String remark;
            private String photo;
            private String industry;
            private String servearea;
            private String consume_indate_type;
            private String consume_indate;
            private String account_name;
            private String paytypeids;
            /**
             * deliveryid1, deliveryid2 and seldeliveryids are separate fields, and this class
             * keeps no link between them.
             */
            private String deliveryid1;
            private String deliveryid2;
            private String accounttype;
            private String mallno;
            private String mallnosettime;

            /**
             * The getters for _activity and _mallbusiness return the stored list or null, unlike
             * getPagedata, which substitutes an empty list.
             */
            private List<_Activity> _activity;
            private List<MallBusiness> _mallbusiness;
            private String delFee;
            private String sendPrice;
            /**
             * The four promotion values are independent Strings; nothing here decides which one
             * applies or combines them.
             */
            private String firstPromotion;
            private String fullPromotion;
            private String discountPromotion;
            private String specialPromotion;
            private String communityname;
            private String delType;
            private String mallpictureurl;
            private String app_id;
            private String app_key;
            private String emp;

            private String propertyid;

            private String delRemark;

            /**
             * Public and initialised, unlike the private fields above: IS_SHOW_All_YOUHUI starts
             * false, and each Pageata gets its own empty YOUHUI list, so items can be added
             * without a null check. Neither field has accessors.
             */
            public boolean IS_SHOW_All_YOUHUI = false;
            public ArrayList<YouhuiItem> YOUHUI = new ArrayList<>();

            public String getMallid() {
                return mallid;
            }

            public void setMallid(String mallid) {
                this.mallid = mallid;
            }

            public String getMallname() {
                return mallname;
            }

            public void setMallname(String mallname) {
                this.mallname = mallname;
            }

            public String getMallimgurl() {
                return mallimgurl;
            }

            public void setMallimgurl(String mallimgurl) {
                this.mallimgurl = mallimgurl;
            }

            public String getMallremark() {
                return mallremark;
            }

            public void setMallremark(String mallremark) {
                this.mallremark = mallremark;
            }

            public String getMainbusiness() {
                return mainbusiness;
            }

            public void setMainbusiness(String mainbusiness) {
                this.mainbusiness = mainbusiness;
            }

            public String getTypeids() {
                return typeids;
            }

            public void setTypeids(String typeids) {
                this.typeids = typeids;
            }

            public String getMallcompname() {
                return mallcompname;
            }

            public void setMallcompname(String mallcompname) {
                this.mallcompname = mallcompname;
            }

            public String getMallcompaddress() {
                return mallcompaddress;
            }

            public void setMallcompaddress(String mallcompaddress) {
                this.mallcompaddress = mallcompaddress;
            }

            public String getMallcompremark() {
                return mallcompremark;
            }

            public void setMallcompremark(String mallcompremark) {
                this.mallcompremark = mallcompremark;
            }

            public String getMallcallnum() {
                return mallcallnum;
            }

            public void setMallcallnum(String mallcallnum) {
                this.mallcallnum = mallcallnum;
            }

            public String getProvinceid() {
                return provinceid;
            }

            public void setProvinceid(String provinceid) {
                this.provinceid = provinceid;
            }

            public String getCityid() {
                return cityid;
            }

            public void setCityid(String cityid) {
                this.cityid = cityid;
            }

            public String getTownid() {
                return townid;
            }

            public void setTownid(String townid) {
                this.townid = townid;
            }

            public String getCommunityids() {
                return communityids;
            }

            public void setCommunityids(String communityids) {
                this.communityids = communityids;
            }

            public String getMallstatus() {
                return mallstatus;
            }

            public void setMallstatus(String mallstatus) {
                this.mallstatus = mallstatus;
            }

            public String getRegdate() {
                return regdate;
            }

            public void setRegdate(String regdate) {
                this.regdate = regdate;
            }

            public String getTopmedia() {
                return topmedia;
            }

            public void setTopmedia(String topmedia) {
                this.topmedia = topmedia;
            }

            public String getDictkeys() {
                return dictkeys;
            }

            public void setDictkeys(String dictkeys) {
                this.dictkeys = dictkeys;
            }

            public String getLatitudelongitude() {
                return latitudelongitude;
            }

            public void setLatitudelongitude(String latitudelongitude) {
                this.latitudelongitude = latitudelongitude;
            }

            public String getDeliverymode() {
                return deliverymode;
            }

            public void setDeliverymode(String deliverymode) {
                this.deliverymode = deliverymode;
            }

            public String getSeldeliveryids() {
                return seldeliveryids;
            }

            public void setSeldeliveryids(String seldeliveryids) {
                this.seldeliveryids = seldeliveryids;
            }

            public String getRtcode() {
                return rtcode;
            }

            public void setRtcode(String rtcode) {
                this.rtcode = rtcode;
            }

            public String getBusinesspushtime() {
                return businesspushtime;
            }

            public void setBusinesspushtime(String businesspushtime) {
                this.businesspushtime = businesspushtime;
            }

            public String getCustomerpushtime() {
                return customerpushtime;
            }

            public void setCustomerpushtime(String customerpushtime) {
                this.customerpushtime = customerpushtime;
            }

            public String getLogisticspushtime() {
                return logisticspushtime;
            }

            public void setLogisticspushtime(String logisticspushtime) {
                this.logisticspushtime = logisticspushtime;
            }

            public String getCancelordertime() {
                return cancelordertime;
            }

            public void setCancelordertime(String cancelordertime) {
                this.cancelordertime = cancelordertime;
            }

            public String getTakeoutordertime() {
                return takeoutordertime;
            }

            public void setTakeoutordertime(String takeoutordertime) {
                this.takeoutordertime = takeoutordertime;
            }

            public String getTakeoutcanceltime() {
                return takeoutcanceltime;
            }

            public void setTakeoutcanceltime(String takeoutcanceltime) {
                this.takeoutcanceltime = takeoutcanceltime;
            }

            public String getTakeoutnoticetime() {
                return takeoutnoticetime;
            }

            public void setTakeoutnoticetime(String takeoutnoticetime) {
                this.takeoutnoticetime = takeoutnoticetime;
            }

            public String getRtdeliveryids() {
                return rtdeliveryids;
            }

            public void setRtdeliveryids(String rtdeliveryids) {
                this.rtdeliveryids = rtdeliveryids;
            }

            public String getStreetid() {
                return streetid;
            }

            public void setStreetid(String streetid) {
                this.streetid = streetid;
            }

            public String getRepresentative() {
                return representative;
            }

            public void setRepresentative(String representative) {
                this.representative = representative;
            }

            public String getContactname1() {
                return contactname1;
            }

            public void setContactname1(String contactname1) {
                this.contactname1 = contactname1;
            }

            public String getContact1() {
                return contact1;
            }

            public void setContact1(String contact1) {
                this.contact1 = contact1;
            }

            public String getContactname2() {
                return contactname2;
            }

            public void setContactname2(String contactname2) {
                this.contactname2 = contactname2;
            }

            public String getContact2() {
                return contact2;
            }

            public void setContact2(String contact2) {
                this.contact2 = contact2;
            }

            public String getBusinesstype() {
                return businesstype;
            }

            public void setBusinesstype(String businesstype) {
                this.businesstype = businesstype;
            }

            public String getPayperiod() {
                return payperiod;
            }

            public void setPayperiod(String payperiod) {
                this.payperiod = payperiod;
            }

            public String getBankname() {
                return bankname;
            }

            public void setBankname(String bankname) {
                this.bankname = bankname;
            }

            public String getBankaccount() {
                return bankaccount;
            }

            public void setBankaccount(String bankaccount) {
                this.bankaccount = bankaccount;
            }

            public String getDeposit() {
                return deposit;
            }

            public void setDeposit(String deposit) {
                this.deposit = deposit;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getIndustry() {
                return industry;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public String getServearea() {
                return servearea;
            }

            public void setServearea(String servearea) {
                this.servearea = servearea;
            }

            public String getConsume_indate_type() {
                return consume_indate_type;
            }

            public void setConsume_indate_type(String consume_indate_type) {
                this.consume_indate_type = consume_indate_type;
            }

            public String getConsume_indate() {
                return consume_indate;
            }

            public void setConsume_indate(String consume_indate) {
                this.consume_indate = consume_indate;
            }

            public String getAccount_name() {
                return account_name;
            }

            public void setAccount_name(String account_name) {
                this.account_name = account_name;
            }

            public String getPaytypeids() {
                return paytypeids;
            }

            public void setPaytypeids(String paytypeids) {
                this.paytypeids = paytypeids;
            }

            public String getDeliveryid1() {
                return deliveryid1;
            }

            public void setDeliveryid1(String deliveryid1) {
                this.deliveryid1 = deliveryid1;
            }

            public String getDeliveryid2() {
                return deliveryid2;
            }

            public void setDeliveryid2(String deliveryid2) {
                this.deliveryid2 = deliveryid2;
            }

            public String getAccounttype() {
                return accounttype;
            }

            public void setAccounttype(String accounttype) {
                this.accounttype = accounttype;
            }

            public String getMallno() {
                return mallno;
            }

            public void setMallno(String mallno) {
                this.mallno = mallno;
            }

            public String getMallnosettime() {
                return mallnosettime;
            }

            public void setMallnosettime(String mallnosettime) {
                this.mallnosettime = mallnosettime;
            }

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public String getApp_key() {
                return app_key;
            }

            public void setApp_key(String app_key) {
                this.app_key = app_key;
            }

            public String getPropertyid() {
                return propertyid;
            }

            public void setPropertyid(String propertyid) {
                this.propertyid = propertyid;
            }

            /**
             * Returns the stored list itself, so edits made through it change this record.
             */
            public List<MallBusiness> get_mallbusiness() {
                return _mallbusiness;
            }

            public void set_mallbusiness(List<MallBusiness> _mallbusiness) {
                this._mallbusiness = _mallbusiness;
            }

            public List<_Activity> get_activity() {
                return _activity;
            }

            public void set_activity(List<_Activity> _activity) {
                this._activity = _activity;
            }

            public String getDelFee() {
                return delFee;
            }

            public void setDelFee(String delFee) {
                this.delFee = delFee;
            }

            public String getDelRemark() {
                return delRemark;
            }

            public void setDelRemark(String delRemark) {
                this.delRemark = delRemark;
            }

            public String getFirstPromotion() {
                return firstPromotion;
            }

            public void setFirstPromotion(String firstPromotion) {
                this.firstPromotion = firstPromotion;
            }

            public String getFullPromotion() {
                return fullPromotion;
            }

            public void setFullPromotion(String fullPromotion) {
                this.fullPromotion = fullPromotion;
            }

            public String getDiscountPromotion() {
                return discountPromotion;
            }

            public void setDiscountPromotion(String discountPromotion) {
                this.discountPromotion = discountPromotion;
            }

            public String getSpecialPromotion() {
                return specialPromotion;
            }

            public void setSpecialPromotion(String specialPromotion) {
                this.specialPromotion = specialPromotion;
            }

            public String getCommunityname() {
                return communityname;
            }

            public void setCommunityname(String communityname) {
                this.communityname = communityname;
            }

            public String getMallpictureurl() {
                return mallpictureurl;
            }

            public void setMallpictureurl(String mallpictureurl) {
                this.mallpictureurl = mallpictureurl;
            }

            public String getSendPrice() {
                return sendPrice;
            }

            public void setSendPrice(String sendPrice) {
                this.sendPrice = sendPrice;
            }

            public String getDelType() {
                return delType;
            }

            public void setDelType(String delType) {
                this.delType = delType;
            }

            public String getEmp() {
                return emp;
            }

            public void setEmp(String emp) {
                this.emp = emp;
            }

            /**
             * Entry in _mallbusiness; its mallid is held apart from the parent record's mallid,
             * and nothing here checks that the two match.
             */
            public static class MallBusiness {
                private String mallbusinessid;
                private String mallid;
                private String businessname;
                private String businessurl;
                private String businessimg;
                /**
                 * isshow and bgcolor stay Strings; this class does not turn them into a boolean or
                 * a colour.
                 */
                private String isshow;
                private String bgcolor;


                public String getMallbusinessid() {
                    return mallbusinessid;
                }

                public void setMallbusinessid(String mallbusinessid) {
                    this.mallbusinessid = mallbusinessid;
                }

                public String getMallid() {
                    return mallid;
                }

                public void setMallid(String mallid) {
                    this.mallid = mallid;
                }

                public String getBusinessname() {
                    return businessname;
                }

                public void setBusinessname(String businessname) {
                    this.businessname = businessname;
                }

                public String getBusinessurl() {
                    return businessurl;
                }

                public void setBusinessurl(String businessurl) {
                    this.businessurl = businessurl;
                }

                public String getBusinessimg() {
                    return businessimg;
                }

                public void setBusinessimg(String businessimg) {
                    this.businessimg = businessimg;
                }

                public String getIsshow() {
                    return isshow;
                }

                public void setIsshow(String isshow) {
                    this.isshow = isshow;
                }

                public String getBgcolor() {
                    return bgcolor;
                }

                public void setBgcolor(String bgcolor) {
                    this.bgcolor = bgcolor;
                }
            }

            /**
             * Declares no members, so entries in an _activity list carry no readable data through
             * this type; only how many entries there are can be seen.
             */
            public static class _Activity {

            }
        }

    }
}
