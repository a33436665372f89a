/*
 * Carries a response made of a head and a body, and each part, like the nested fee items, can be
 * written into an Android Parcel and rebuilt from one. writeToParcel on the outer object writes
 * head and then body through writeParcelable, which calls each nested writeToParcel in turn.
 * Reading runs in the same order through the CREATOR objects and the protected Parcel
 * constructors. The body holds fee totals as strings plus a list of FeeListBean entries, each with
 * a double amount and a long date value. Every read sequence must match its write sequence field
 * for field, or values land in the wrong fields.
 */
package com.zalvovan.education.home.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SchoolFeeBean implements Parcelable {

    private HeadBean head;
    private BodyBean body;

    /**
     * This class declares no other constructor, so an instance is built from a Parcel. Head and
     * then body must be read in the order writeToParcel wrote them.
     */
    protected SchoolFeeBean(Parcel in) {
        // The class loader lets Parcel resolve HeadBean's CREATOR from the class name written with
        // the object. A head written as null reads back as null.
        head = in.readParcelable(HeadBean.class.getClassLoader());
        body = in.readParcelable(BodyBean.class.getClassLoader());
    }

    /**
     * The platform uses this to rebuild the object from a Parcel, for example when it is passed as
     * an Intent or Bundle extra.
     */
    public static final Creator<SchoolFeeBean> CREATOR = new Creator<SchoolFeeBean>() {
        @Override
        public SchoolFeeBean createFromParcel(Parcel in) {
            return new SchoolFeeBean(in);
        }

        @Override
        public SchoolFeeBean[] newArray(int size) {
            return new SchoolFeeBean[size];
        }
    };

    public HeadBean getHead() {
        return head;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name ahead of the object's own fields, which is what
        // readParcelable in the constructor relies on.
        dest.writeParcelable(head, flags);
        dest.writeParcelable(body, flags);
    }

    public static class HeadBean implements Parcelable {

        /**
         * req_no is the only non-String field in HeadBean, so it is written and read with
         * writeLong and readLong.
         */
        private long req_no;
        private String status;
        private String msg;
        private String url;

        protected HeadBean(Parcel in) {
            // Same order as writeToParcel below: req_no, status, msg, url.
            req_no = in.readLong();
            status = in.readString();
            msg = in.readString();
            url = in.readString();
        }

        public static final Creator<HeadBean> CREATOR = new Creator<HeadBean>() {
            @Override
            public HeadBean createFromParcel(Parcel in) {
                return new HeadBean(in);
            }

            @Override
            public HeadBean[] newArray(int size) {
                return new HeadBean[size];
            }
        };

        public long getReq_no() {
            return req_no;
        }

        public void setReq_no(long req_no) {
            this.req_no = req_no;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(req_no);
            dest.writeString(status);
            dest.writeString(msg);
            dest.writeString(url);
        }
    }

    public static class BodyBean implements Parcelable {

        private String status;
        /**
         * Totals are kept as strings rather than numbers, so any sum or comparison requires
         * parsing by the caller.
         */
        private String totalFee;
        private String payedOff;
        private String payedFee;
        private String fee;
        private String feeIds;
        private String msg;
        private String payCode;
        /**
         * Null unless set or read from a Parcel. getFeeList returns the stored list itself, so
         * edits made through it change this bean.
         */
        private ArrayList<FeeListBean> feeList;

        /**
         * Field order here must mirror writeToParcel: six strings, then the fee list, then msg and
         * payCode. Moving one read without its write shifts every later value.
         */
        protected BodyBean(Parcel in) {
            status = in.readString();
            totalFee = in.readString();
            payedOff = in.readString();
            payedFee = in.readString();
            fee = in.readString();
            feeIds = in.readString();
            // createTypedArrayList rebuilds each entry through FeeListBean.CREATOR and returns
            // null when a null list was written.
            feeList = in.createTypedArrayList(FeeListBean.CREATOR);
            msg = in.readString();
            payCode = in.readString();
        }

        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel in) {
                return new BodyBean(in);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPayCode() {
            return payCode;
        }

        public void setPayCode(String payCode) {
            this.payCode = payCode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public String getPayedOff() {
            return payedOff;
        }

        public void setPayedOff(String payedOff) {
            this.payedOff = payedOff;
        }

        public String getPayedFee() {
            return payedFee;
        }

        public void setPayedFee(String payedFee) {
            this.payedFee = payedFee;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFeeIds() {
            return feeIds;
        }

        public void setFeeIds(String feeIds) {
            this.feeIds = feeIds;
        }

        public ArrayList<FeeListBean> getFeeList() {
            return feeList;
        }

        public void setFeeList(ArrayList<FeeListBean> feeList) {
            this.feeList = feeList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(status);
            dest.writeString(totalFee);
            dest.writeString(payedOff);
            dest.writeString(payedFee);
            dest.writeString(fee);
            dest.writeString(feeIds);
            // Writes the list size and then each element through its writeToParcel. A null list is
            // written as a marker that reads back as null.
            dest.writeTypedList(feeList);
            dest.writeString(msg);
            dest.writeString(payCode);
        }

        /**
         * One fee line nested in BodyBean. Unlike the body totals, its amount is a double and its
         * date a long.
         */
        public static class FeeListBean implements Parcelable {

            private String FeeItemName;
            private String BankReceived;
            private double FeeItemAmount;
            private long IncomeDate;

            /**
             * Reads FeeItemName, BankReceived, FeeItemAmount and IncomeDate in the order
             * writeToParcel writes them. The double and the long must use the matching typed
             * reads.
             */
            protected FeeListBean(Parcel in) {
                FeeItemName = in.readString();
                BankReceived = in.readString();
                FeeItemAmount = in.readDouble();
                IncomeDate = in.readLong();
            }

            public static final Creator<FeeListBean> CREATOR = new Creator<FeeListBean>() {
                @Override
                public FeeListBean createFromParcel(Parcel in) {
                    return new FeeListBean(in);
                }

                @Override
                public FeeListBean[] newArray(int size) {
                    return new FeeListBean[size];
                }
            };

            public String getFeeItemName() {
                return FeeItemName;
            }

            public void setFeeItemName(String FeeItemName) {
                this.FeeItemName = FeeItemName;
            }

            public String getBankReceived() {
                return BankReceived;
            }

            public void setBankReceived(String BankReceived) {
                this.BankReceived = BankReceived;
            }

            public double getFeeItemAmount() {
                return FeeItemAmount;
            }

            public void setFeeItemAmount(double FeeItemAmount) {
                this.FeeItemAmount = FeeItemAmount;
            }

            public long getIncomeDate() {
                return IncomeDate;
            }

            /**
             * The parameter name differs in case from the field, so the assignment needs no this
             * prefix.
             */
            public void setIncomeDate(long incomeDate) {
                IncomeDate = incomeDate;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(FeeItemName);
                dest.writeString(BankReceived);
                dest.writeDouble(FeeItemAmount);
                dest.writeLong(IncomeDate);
            }
        }
    }
}
