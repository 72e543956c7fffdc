/*
 * Holds one fund's code, name, buy and sell query and confirm dates, and full buy and sell arrival
 * days, all stored as strings.
 */
package com.sollenex.fund.model.db;

public class PlanRateItem {
    public String fd_code;
    public String fd_name;
    public String buy_query_date;
    /**
     * 购买确认日期str
     */
    public String buy_confirm_date;
    /**
     * 卖出确认日期str
     */
    public String sale_confirm_date;
    public String sale_query_date;
    /**
     * 全部买入到账天数
     */
    public String all_buy_days;
    /**
     * 全部卖出到账天数
     */
    public String all_sale_days;


}
