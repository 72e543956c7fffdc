/*
 * Carries the two serial strings used in the bank card binding form.
 */
package com.sollenex.fund.model.db;

/**
 * 银行卡绑定form表单
 *
 */
public class BankCardSendAuth{
    public String accoreqserial;
    public String otherserial;
}
