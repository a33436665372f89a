/*
 * Describes a station to navigate to, with one coordinate object per map system so a caller can
 * take the pair its map uses. GdCoorBean adds nothing to BdCoorBean, so both are read through the
 * same getters.
 */
package com.zalvovan.cliffordapps.app.models.modejy;

/**
 * A fuel station that the e家油 page asks to navigate to: its name and its coordinates in the
 * Baidu (bdCoor) and AMap (gdCoor) systems.
 */
public class ejyBean {
    private String stationName;
    private BdCoorBean bdCoor;
    private GdCoorBean gdCoor;

    public String getStationName() {
        return stationName;
    }

    public BdCoorBean getBdCoor() {
        return bdCoor;
    }

    public GdCoorBean getGdCoor() {
        return gdCoor;
    }

    public static class BdCoorBean {
        /**
         * A double that defaults to 0.0, so a missing coordinate reads as 0 rather than null.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /** The same latitude/longitude pair, in the AMap system. */
    public static class GdCoorBean extends BdCoorBean {
    }
}
