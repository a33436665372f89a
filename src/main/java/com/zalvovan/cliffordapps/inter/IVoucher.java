/*
 * Callback carrying the chosen voucher's amount, id and name, all strings.
 */
package com.zalvovan.cliffordapps.inter;

/**
 * The voucher chosen in VoucherPopWindow.
 */
public interface IVoucher {
    void choiseVoucher(String money, String voucherId, String voucherName);
}
