/*
 * Holds a house's property fee bills together with the pay types on offer and year-by-year paging.
 * Bills and their fee items are Parcelable, so they can be passed between Android components in a
 * Parcel. Each bill writes its five strings and then its fee item list, each item writes its six
 * strings, and both read back in exactly that order. The reply's bankFlag, nextYear and hasNext
 * are plain getters and are never written to a Parcel. Pay types reuse the bus ticket's pay type
 * bean through an empty subclass.
 */
package com.zalvovan.cliffordapps.app.models.modlife.property_pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import com.zalvovan.cliffordapps.app.models.modlife.bus_ticket.CardYPMod;
import java.util.List;

/**
 * Property fee bills of a house (unpaid or paid, by year): each bill with its month, total and fee items; the pay types with their service fee rates; bankFlag "1" when the fee is collected by the bank.
 */
public class PropertyFeeMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;
        private List<payTypeBean> payTypeList;
        private String bankFlag;
        private String nextYear;
        /**
         * hasNext is an int, not a boolean, and an unset value reads as 0.
         */
        private int hasNext;

        public List<DataBean> getData() {
            return data;
        }

        public List<payTypeBean> getPayTypeList() {
            return payTypeList;
        }

        public String getBankFlag() {
            return bankFlag;
        }

        public String getNextYear() {
            return nextYear;
        }

        public int getHasNext() {
            return hasNext;
        }

        /**
         * Only DataBean and FeeBean are Parcelable. The ContentBean around them is not, so a whole
         * reply cannot be written into a Parcel this way. The only constructor reads from a
         * Parcel, so there is no no-argument constructor.
         */
        public static class DataBean implements Parcelable {
            private String yearMonth;
            private String year;
            private String month;
            private String type;
            private String totalFee;
            private List<FeeBean> feeList;

            /** Reads in the order writeToParcel writes: five strings, then feeList. */
            protected DataBean(Parcel in) {
                yearMonth = in.readString();
                year = in.readString();
                month = in.readString();
                type = in.readString();
                totalFee = in.readString();
                // createTypedArrayList reads the count and the items that writeTypedList wrote,
                // using FeeBean.CREATOR for each item. A list written as null reads back as null,
                // not as an empty list.
                feeList = in.createTypedArrayList(FeeBean.CREATOR);
            }

            /**
             * Android finds a Parcelable's creator through a public static field named exactly
             * CREATOR, so this field must keep its name.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel in) {
                    return new DataBean(in);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };

            public String getYearMonth() {
                return yearMonth;
            }

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getType() {
                return type;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public List<FeeBean> getFeeList() {
                return feeList;
            }

            /**
             * Returns 0 because no file descriptors are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(yearMonth);
                dest.writeString(year);
                dest.writeString(month);
                dest.writeString(type);
                dest.writeString(totalFee);
                // Each FeeBean is flattened through its own writeToParcel, so FeeBean's read and
                // write order matter here as well.
                dest.writeTypedList(feeList);
            }
        }

        /**
         * The field names are upper case, unlike the other beans, and the getters follow them
         * exactly.
         */
        public static class FeeBean implements Parcelable {
            private String FEENAME;
            private String TOTALAMT;
            private String UNIT;
            private String QTY;
            private String PRICE;
            private String LATEFEE;

            /** Reads in the order writeToParcel writes. */
            protected FeeBean(Parcel in) {
                FEENAME = in.readString();
                TOTALAMT = in.readString();
                UNIT = in.readString();
                QTY = in.readString();
                PRICE = in.readString();
                LATEFEE = in.readString();
            }

            /**
             * Plays the same role as DataBean.CREATOR. The Parcel constructor of DataBean uses it,
             * through createTypedArrayList, to rebuild each fee item.
             */
            public static final Creator<FeeBean> CREATOR = new Creator<FeeBean>() {
                @Override
                public FeeBean createFromParcel(Parcel in) {
                    return new FeeBean(in);
                }

                @Override
                public FeeBean[] newArray(int size) {
                    return new FeeBean[size];
                }
            };

            public String getFEENAME() {
                return FEENAME;
            }

            public String getTOTALAMT() {
                return TOTALAMT;
            }

            public String getUNIT() {
                return UNIT;
            }

            public String getQTY() {
                return QTY;
            }

            public String getPRICE() {
                return PRICE;
            }

            public String getLATEFEE() {
                return LATEFEE;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(FEENAME);
                dest.writeString(TOTALAMT);
                dest.writeString(UNIT);
                dest.writeString(QTY);
                dest.writeString(PRICE);
                dest.writeString(LATEFEE);
            }
        }

        /** The same pay type (key, service fee rate) as the bus ticket's. */
        public static class payTypeBean extends CardYPMod.ContentBean.PayTypeListBean {
        }
    }
}
