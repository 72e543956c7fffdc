/*
 * Holds one watched fund's values. nav, estNav and estPercentage start as NaN, while percentage
 * starts at 0.
 */
package com.sollenex.fund.model.db;

public class SelfSelectFundItem {
    public double nav = Double.NaN;
    public double estNav = Double.NaN;
    public double percentage;
    public double estPercentage = Double.NaN;
    public String code;
    public String name;
    public String exchange;
    public long navDate;
    public long estNavDate;
    public boolean holdFlag;
}
