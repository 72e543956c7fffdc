/*
 * Plain holder for one fund's net value and return figures, mostly strings, with a group of double
 * return fields.
 */
package com.sollenex.fund.commonlib.model.trade;

public class SaleData {
    public String fdCode;
    public String fdName;
    /**
     * The double fields start as NaN instead of 0, so Double.isNaN can tell a value that was never
     * set apart from a real zero.
     */
    public double unitNav = Double.NaN;
    public String fdType;
    public String unitAccNav;
    public long updatedAt;
    public String navGrowth;
    public double navGrbase = Double.NaN;
    public double navGrl1m = Double.NaN;
    public double navGrl1w = Double.NaN;
    public double navGrl1y = Double.NaN;
    public double navGrl2y = Double.NaN;
    public double navGrl3m = Double.NaN;
    public double navGrl3y = Double.NaN;
    public double navGrl5y = Double.NaN;
    public double navGrl6m = Double.NaN;
    public double navGrlty = Double.NaN;
    public double navGrtd = Double.NaN;
    public String srankL3y;
    public String srankBase;
    public String srankL1m;
    public String srankL1y;
    public String srankL5y;
    public String srankL3m;
    public String srankL6m;
    public String srankLty;
    public String annualGain;
    public String annualYield7d;
    public String annualYield30d;
    public String applShares3m;
    public String aipGrl1y;
    public String aipGrl2y;
    public String aipGrl3y;
    public String aipGrl5y;
    public String endDate;
}
