/*
 * One dividend entry: the per-share amount plus pay and record dates stored as longs.
 */
package com.sollenex.fund.commonlib.model.fund;

public class FundDivs {
    public double div;//每份分红金额
    public long pay_date;//分红日/支付日
    public long record_date;//权益登记日
}
