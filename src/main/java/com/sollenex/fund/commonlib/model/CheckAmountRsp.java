/*
 * Response carrying a pay_desc text and the real_amount figure as a double.
 */
package com.sollenex.fund.commonlib.model;

public class CheckAmountRsp {
    public String pay_desc;
    public double real_amount;
}
