/*
 * Plain holder of five long date values for buy, sale and withdraw steps.
 */
package com.sollenex.fund.commonlib.model;

public class TradeTimeRsp {
    public long buy_query_date;
    public long buy_confirm_date;
    public long sale_query_date;
    public long sale_confirm_date;
    public long withdraw_date;
}
