package com.sollenex.fund.model.db;

/**
 * 基金分红信息
 */
public class FundDivs
{
    /**
     * 派现金额/万份
     */
    public double div;
    /**
     * 权益登记日
     */
    public long record_date;

    /**
     * 除息日
     */
    public long pay_date;
}
