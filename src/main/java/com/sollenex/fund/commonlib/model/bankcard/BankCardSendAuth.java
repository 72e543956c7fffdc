/*
 * Holds the two serials, accoreqserial and otherserial, as plain strings.
 */
package com.sollenex.fund.commonlib.model.bankcard;

/**
 * 获取短信认证的
 */

public class BankCardSendAuth {
    public String accoreqserial;
    public String otherserial;
}
