/*
 * Holds four long dates: query and confirm dates for buy and for sale.
 */
package com.sollenex.fund.model.db;

public class TradeTimeRsp {

    public long buy_query_date;
    public long sale_confirm_date;
    public long buy_confirm_date;
    public long sale_query_date;
}
