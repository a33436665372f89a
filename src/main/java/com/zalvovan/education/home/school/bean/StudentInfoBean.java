/*
 * Parses the student-info reply with Gson and lets it be rebuilt as a Parcelable tree.
 * StudentInfoBean writes head and body, BodyBean writes status and info, and InfoBean writes five
 * Strings. Each level has a protected Parcel constructor and a CREATOR that the framework calls to
 * rebuild it, so reading runs from the top object down.
 */
package com.zalvovan.education.home.school.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生信息 (homePageInterFace.spring?method=getStudentInfo, Gson). Parcelable, with its nested
 * parts, because it travels in an Intent (extra student_info); read and write keep one order.
 * The head is the head of every homePageInterFace.spring reply (SchoolFeeBean.HeadBean).
 */
public class StudentInfoBean implements Parcelable {

    private SchoolFeeBean.HeadBean head;
    private BodyBean body;

    protected StudentInfoBean(Parcel in) {
        // Reading body before head would hand head's bytes to BodyBean. Each type's class loader
        // is passed so that the framework can find that class when it rebuilds the object.
        head = in.readParcelable(SchoolFeeBean.HeadBean.class.getClassLoader());
        body = in.readParcelable(BodyBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field when unparcelling; without it, reading a
     * StudentInfoBean back out of a Parcel fails.
     */
    public static final Creator<StudentInfoBean> CREATOR = new Creator<StudentInfoBean>() {
        @Override
        public StudentInfoBean createFromParcel(Parcel in) {
            return new StudentInfoBean(in);
        }

        @Override
        public StudentInfoBean[] newArray(int size) {
            return new StudentInfoBean[size];
        }
    };

    public SchoolFeeBean.HeadBean getHead() {
        return head;
    }

    public BodyBean getBody() {
        return body;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object and writes a null marker for a
        // null field, so a missing head or body comes back as null.
        dest.writeParcelable(head, flags);
        dest.writeParcelable(body, flags);
    }

    public static class BodyBean implements Parcelable {
        private String status;
        private InfoBean info;

        /**
         * Reads status first and info second, the same order as writeToParcel below.
         */
        protected BodyBean(Parcel in) {
            status = in.readString();
            info = in.readParcelable(InfoBean.class.getClassLoader());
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

        public String getStatus() {
            return status;
        }

        public InfoBean getInfo() {
            return info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(status);
            dest.writeParcelable(info, flags);
        }

        public static class InfoBean implements Parcelable {
            private String studentName;
            private String studentCode;
            private String sex;
            private String gradeName;
            private String className;

            /**
             * Adding a field means adding it at the same position here and in writeToParcel. If
             * only one side changes, every later field shifts: a new field read after sex but
             * written last would make gradeName receive the new value.
             */
            protected InfoBean(Parcel in) {
                studentName = in.readString();
                studentCode = in.readString();
                sex = in.readString();
                gradeName = in.readString();
                className = in.readString();
            }

            public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
                @Override
                public InfoBean createFromParcel(Parcel in) {
                    return new InfoBean(in);
                }

                @Override
                public InfoBean[] newArray(int size) {
                    return new InfoBean[size];
                }
            };

            public String getStudentName() {
                return studentName;
            }

            public String getStudentCode() {
                return studentCode;
            }

            public String getSex() {
                return sex;
            }

            public String getGradeName() {
                return gradeName;
            }

            public String getClassName() {
                return className;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null and readString returns it as null, so absent strings
                // survive the round trip.
                dest.writeString(studentName);
                dest.writeString(studentCode);
                dest.writeString(sex);
                dest.writeString(gradeName);
                dest.writeString(className);
            }
        }
    }
}
