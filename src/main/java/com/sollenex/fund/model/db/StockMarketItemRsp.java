/*
 * Holds one quote row: current is numeric, while percentage and chg are strings.
 */
package com.sollenex.fund.model.db;

public class StockMarketItemRsp {

    public String symbol;
    public double current;
    public String fd_code;
    public String name;
    public String percentage;
    public String chg;
}
