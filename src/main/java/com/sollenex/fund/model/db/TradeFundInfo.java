/*
 * Carries trade parameters for one fund as plain fields. Most amounts are float while dailyLimit
 * is double, and dates mix long values with strings.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class TradeFundInfo {

    public float cur_nav;
    public float discountRate;
    public String fd_name;
    public float feeRate;
    public long confirm_date;
    public float max;
    public float minHold;
    public String cur_nav_date;
    public double dailyLimit;
    public String cur_work_day;
    public float min;
    public int risk_level;
    public float realRate;
    public long query_date;
    public String fdCode;
    public List<String> detail;
}
