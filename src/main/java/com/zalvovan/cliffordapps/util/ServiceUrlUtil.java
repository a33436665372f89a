/*
 * Static table from key strings to service addresses. initAppPath fills it and getUrl only reads
 * it, so a lookup before initAppPath, or with an unknown key, returns null. The value of every key
 * constant equals its own name, so the constant and the same literal string find the same entry.
 */
package com.zalvovan.cliffordapps.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the wallet and payment services, looked up by key. The paths sit under
 * Constant.YWX_HOSTADDRESS (a placeholder host); only getWalletHomeData's path is known from the
 * app's own wallet screen, the other method names follow their keys.
 */
public class ServiceUrlUtil {

    /**
     * These are keys only; the addresses they map to are set in initAppPath.
     */
    public static final String WALLET_GETWALLETHOMEDATA_KEY = "WALLET_GETWALLETHOMEDATA_KEY";
    public static final String WALLET_GET_BALANCE = "WALLET_GET_BALANCE";
    public static final String WALLET_GET_RECORD = "WALLET_GET_RECORD";
    public static final String WALLET_GETSAFEGUARDCLAUSE_KEY = "WALLET_GETSAFEGUARDCLAUSE_KEY";
    public static final String WALLET_GETRECHARGELIST_KEY = "WALLET_GETRECHARGELIST_KEY";
    public static final String PRODUCT_CHECK_CAN_PAY = "PRODUCT_CHECK_CAN_PAY";
    public static final String WAL_GET_RECHARGE_ORDERBY_WRPID_KEY = "WAL_GET_RECHARGE_ORDERBY_WRPID_KEY";
    public static final String WALLET_CHECK_CAN_PAY = "WALLET_CHECK_CAN_PAY";
    /** The order code is appended to this address. */
    public static final String WALLET_RECHARGE_ORDER_HAS_PAY = "WALLET_RECHARGE_ORDER_HAS_PAY";
    /** Already carries a query string: callers append "&name=value" pairs. */
    public static final String WAL_ONLINE_PAY_KEY = "WAL_ONLINE_PAY_KEY";
    public static final String WALLET_WXPAY_NOTIFY_KEY = "WALLET_WXPAY_NOTIFY_KEY";
    public static final String WALLET_GET_PAYCODE = "WALLET_GET_PAYCODE";
    public static final String WALLET_IS_SCAN_CREATE_ORDER = "WALLET_IS_SCAN_CREATE_ORDER";
    public static final String WALLET_CHECK_HAS_PAY = "WALLET_CHECK_HAS_PAY";
    public static final String WALLET_GET_PAY_DATA = "WALLET_GET_PAY_DATA";
    public static final String WALLET_USER_TO_PAY = "WALLET_USER_TO_PAY";
    public static final String WALLET_SET_PAY_PASSWORD = "WALLET_SET_PAY_PASSWORD";
    public static final String WALLET_CHECK_OLD_PAY_PASSWORD = "WALLET_CHECK_OLD_PAY_PASSWORD";
    public static final String WALLET_GET_VERIFY_CODE = "WALLET_GET_VERIFY_CODE";
    public static final String CHECK_VERIFY_CODE = "CHECK_VERIFY_CODE";
    public static final String WALLET_CHECK_PAY_PASSWORD = "WALLET_CHECK_PAY_PASSWORD";
    public static final String WALLET_CHECK_LOGIN_PASSWORD = "WALLET_CHECK_LOGIN_PASSWORD";
    public static final String GET_PAY_VERSION = "GET_PAY_VERSION";
    public static final String GET_ORDER_PAY_STR = "GET_ORDER_PAY_STR";
    public static final String GET_ORDER_PAY_STATE = "GET_ORDER_PAY_STATE";

    /**
     * A plain HashMap without locking that is filled once and only read afterwards, so initAppPath
     * must finish before other threads call getUrl.
     */
    private static final Map<String, String> urls = new HashMap<>();

    /**
     * Fills the key to address table. Called once by the application on start.
     */
    public static void initAppPath(Context context) {
        // Every address already ends in the query string "?method=name", so further parameters are
        // added with '&', not '?'. The wallet group and the pay group differ only in their path.
        String wallet = Constant.YWX_HOSTADDRESS + "wallet/wallet.spring?method=";
        String pay = Constant.YWX_HOSTADDRESS + "cfapp/pay.spring?method=";
        // Each put replaces any earlier entry for the same key, so calling initAppPath twice
        // leaves the same table.
        urls.put(WALLET_GETWALLETHOMEDATA_KEY, wallet + "getWalletHomeData");
        urls.put(WALLET_GET_BALANCE, wallet + "getBalance");
        urls.put(WALLET_GET_RECORD, wallet + "getRecord");
        urls.put(WALLET_GETSAFEGUARDCLAUSE_KEY, wallet + "getSafeguardClause");
        urls.put(WALLET_GETRECHARGELIST_KEY, wallet + "getRechargeList");
        urls.put(PRODUCT_CHECK_CAN_PAY, wallet + "productCheckCanPay");
        urls.put(WAL_GET_RECHARGE_ORDERBY_WRPID_KEY, wallet + "getRechargeOrderByWrpId");
        urls.put(WALLET_CHECK_CAN_PAY, wallet + "checkCanPay");
        // The trailing "orderCode=" expects the order code to be appended directly: an order code
        // A123 gives the wallet base followed by "rechargeOrderHasPay&orderCode=A123".
        urls.put(WALLET_RECHARGE_ORDER_HAS_PAY, wallet + "rechargeOrderHasPay&orderCode=");
        urls.put(WAL_ONLINE_PAY_KEY, wallet + "onlinePay");
        urls.put(WALLET_WXPAY_NOTIFY_KEY, wallet + "wxpayNotify");
        urls.put(WALLET_GET_PAYCODE, wallet + "getPayCode");
        urls.put(WALLET_IS_SCAN_CREATE_ORDER, wallet + "isScanCreateOrder");
        urls.put(WALLET_CHECK_HAS_PAY, wallet + "checkHasPay");
        urls.put(WALLET_GET_PAY_DATA, wallet + "getPayData");
        urls.put(WALLET_USER_TO_PAY, wallet + "userToPay");
        urls.put(WALLET_SET_PAY_PASSWORD, wallet + "setPayPassword");
        urls.put(WALLET_CHECK_OLD_PAY_PASSWORD, wallet + "checkOldPayPassword");
        urls.put(WALLET_GET_VERIFY_CODE, wallet + "getVerifyCode");
        urls.put(CHECK_VERIFY_CODE, wallet + "checkVerifyCode");
        urls.put(WALLET_CHECK_PAY_PASSWORD, wallet + "checkPayPassword");
        urls.put(WALLET_CHECK_LOGIN_PASSWORD, wallet + "checkLoginPassword");
        // The last three keys use the pay path instead of the wallet path.
        urls.put(GET_PAY_VERSION, pay + "getPayVersion");
        urls.put(GET_ORDER_PAY_STR, pay + "getOrderPayStr");
        urls.put(GET_ORDER_PAY_STATE, pay + "getOrderPayState");
    }

    public static String getUrl(String key) {
        return urls.get(key);
    }
}
