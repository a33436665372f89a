/*
 * Stand-in for the chinaums unified pay plugin (com.chinaums.pppay.unify), a payment service that
 * can't be had here. Told the result code ("0000" is success) and message of a payment.
 */
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
