/*
 * Result of checking an entered amount: a display string and the resulting real amount as a
 * double.
 */
package com.sollenex.fund.model.db;

/**
 * 检验输入金额
 *
 */
public class CheckAmountRsp {
    public String pay_desc;//需要显示的手续费描述字符串
    public double real_amount;
}
