/*
 * Carries the user's cars for the lock feature as content.data. Data's fields are public and
 * mutable, so the client can write LOCKSTATE and ERROR_MSG into the same objects it shows.
 */
package com.zalvovan.cliffordapps.app.models.modlife.lock_car;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * The user's verified cars (parkingCharge getVerifyCarList). LOCKSTATE and ERROR_MSG are kept on
 * the client: "0" locked, "1" unlocked, "-1" loading, "-2" failed with ERROR_MSG.
 */
public class LockCarList extends PGCommonMod {
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            public String area;
            public String car_no;
            public String parking_lot_name;
            public String LOCKSTATE;
            public String ERROR_MSG;
        }
    }
}
