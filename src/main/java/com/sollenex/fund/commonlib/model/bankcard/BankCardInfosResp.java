/*
 * Carries a single bankcardRemark string, which is null until assigned.
 */
package com.sollenex.fund.commonlib.model.bankcard;

public class BankCardInfosResp {

    public String bankcardRemark;
}
