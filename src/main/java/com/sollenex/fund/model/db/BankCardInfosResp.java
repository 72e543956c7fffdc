/*
 * Holds one string, a remark for a bank card detail response.
 */
package com.sollenex.fund.model.db;

/**
 * 银行卡详情
 *
 */
public class BankCardInfosResp{
    public String bankcardRemark;
}
