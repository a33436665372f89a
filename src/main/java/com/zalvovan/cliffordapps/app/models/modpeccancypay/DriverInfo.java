/*
 * Holds the driver reply: code and msg report the outcome, and data holds the driver's name,
 * phones, licence number and the two licence pictures. Only the two picture fields have setters,
 * so drive_face and drive_side can be replaced in place while the rest stay as received.
 */
package com.zalvovan.cliffordapps.app.models.modpeccancypay;

/**
 * The driver whose licence is used to settle violations (getDriverInfo / saveDriverInfo).
 */
public class DriverInfo {
    /**
     * code is a String, so compare it with equals, not ==.
     */
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String driver_name;
        private String driver_phone;
        private String driver_code;
        private String contact_phone;
        private String drive_face;
        private String drive_side;

        public String getDriver_name() {
            return driver_name;
        }

        public String getDriver_phone() {
            return driver_phone;
        }

        public String getDriver_code() {
            return driver_code;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getDrive_face() {
            return drive_face;
        }

        public void setDrive_face(String drive_face) {
            this.drive_face = drive_face;
        }

        public String getDrive_side() {
            return drive_side;
        }

        public void setDrive_side(String drive_side) {
            this.drive_side = drive_side;
        }
    }
}
