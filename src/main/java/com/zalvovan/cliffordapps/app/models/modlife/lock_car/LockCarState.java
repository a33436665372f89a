package com.zalvovan.cliffordapps.app.models.modlife.lock_car;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

/**
 * The lock state of one car after a query, lock or unlock (parkingCharge getCarLockState):
 * lockState "0" locked or "1" unlocked, and the server's message.
 */
public class LockCarState extends PGCommonMod {
    /**
     * Public with no getter; lockState is a String, so compare it with "0" or "1" as text.
     */
    public Content content;

    public static class Content {
        public String lockState;
        public String msg;
    }
}
