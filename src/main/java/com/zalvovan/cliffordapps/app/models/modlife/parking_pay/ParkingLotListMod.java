/*
 * Holds the list of parking lots as read-only beans: content wraps a list of lot entries, each
 * with three String values. Unset levels read as null, so a caller checks content and data before
 * iterating.
 */
package com.zalvovan.cliffordapps.app.models.modlife.parking_pay;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * Parking lots: content.data[] with name, area and the free minutes to leave after paying.
 */
public class ParkingLotListMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String parking_lot_name;
            private String area;
            /**
             * Kept as a String, so using it as a count of minutes needs parsing and a guard for
             * null or non-numeric text.
             */
            private String free_parking;

            public String getParking_lot_name() {
                return parking_lot_name;
            }

            public String getArea() {
                return area;
            }

            public String getFree_parking() {
                return free_parking;
            }
        }
    }
}
