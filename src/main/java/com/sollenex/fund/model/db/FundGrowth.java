package com.sollenex.fund.model.db;

/**
 * 基金累计增长情况
 */
public class FundGrowth {
    /**
     * 累计收益
     */
    public double grNav;
    /**
     * 累计收益率
     */
    public double grPer;

    /**
     * 沪深300累计收益
     */
    public double hs300Nav;
    /**
     * 沪深300累计收益率
     */
    public double hs300Per;

    /**
     * 均线累计收益
     */
    public double avgNav;
    /**
     * 均线累计收益率
     */
    public double avgPer;

    /**
     * 日期
     */
    public String date;

    /**
     * 基点标志
     */
    public String pointFlag;
}
