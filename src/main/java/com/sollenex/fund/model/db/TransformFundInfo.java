/*
 * Flat record of fund trade parameters, with the amounts held as double. It adds a target fund
 * code and name plus start and end date strings. differentials is kept as a string.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class TransformFundInfo {
    public double curNav;
    public String fdName;
    public double feeRate;
    public double min;
    public int riskLevel;
    public long queryDate;
    public String fdCode;

    public String curNavDate;
    public String curWorkDay;
    public long confirmDate;
    public double max;
    public double minHold;
    public List<String> detail;
    public double dailyLimit;
    public double realRate;
    public double discountRate;

    public String inStartDate;
    public String targetFdCode;
    public String outEndDate;
    public String targetFdName;

    public String differentials;
}
