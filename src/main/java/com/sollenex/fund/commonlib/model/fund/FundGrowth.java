/*
 * One dated point holding this fund's cumulative change and value alongside peer-average and index
 * figures, plus a point flag.
 */
package com.sollenex.fund.commonlib.model.fund;

public class FundGrowth {
    public String date;
    public double avgPer; //同类基金涨幅
    public double hs300Per; //沪深300涨幅

    public double avgNav; //同类基金单位净值
    public double hs300Nav; //沪深300单位净值

    public double grPer; //本基金累计涨幅
    public double grNav; //本基金累计净值

    public String pointFlag;
}
