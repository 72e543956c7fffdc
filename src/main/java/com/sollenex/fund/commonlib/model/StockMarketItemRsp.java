/*
 * Holds one double, current, and six strings as public fields, with no logic.
 */
package com.sollenex.fund.commonlib.model;

public class StockMarketItemRsp {
    public String name;
    public double current;
    public String chg;
    public String percentage;
    public String symbol;
    public String fd_code;
    public String url;
}
