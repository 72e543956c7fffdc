/*
 * Flat holder of fund figures. Growth rates and unit value are doubles, rankings, yields and most
 * other values are strings, and updatedAt is a long.
 */
package com.sollenex.fund.model.db;

public class SaleData {
    /**
     * Doubles start as NaN so an unset value differs from a real zero. Test them with
     * Double.isNaN, because NaN == NaN is false. updatedAt has no such marker and reads 0 when
     * unset.
     */
    public double navGrbase = Double.NaN;
    public double navGrl1m = Double.NaN;
    public double navGrl1w = Double.NaN;
    public double navGrl1y = Double.NaN;
    public double navGrl3m = Double.NaN;
    public double navGrl3y = Double.NaN;
    public double navGrl5y = Double.NaN;
    public double navGrl6m = Double.NaN;
    public double navGrlty = Double.NaN;
    public double navGrtd = Double.NaN;
    public double unitNav = Double.NaN;
    public String annualGain;
    public String aipGrl1y;
    public String aipGrl2y;
    public String aipGrl3y;
    public String aipGrl5y;
    public String annualYield30d;
    public String annualYield7d;
    public String applShares3m;
    public String endDate;
    public String fdCode;
    public String fdName;
    public String fdType;
    public String navGrl2y;
    public String navGrowth;
    public String srankBase;
    public String srankL1m;
    public String srankL1y;
    public String srankL3m;
    public String srankL3y;
    public String srankL5y;
    public String srankL6m;
    public String srankLty;
    public long updatedAt;
    public String unitAccNav;
}
