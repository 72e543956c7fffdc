/*
 * Holds one fund's code and name with its buy and sell query and confirm dates and day counts, all
 * kept as strings.
 */
package com.sollenex.fund.commonlib.model.plan;

public class PlanRateItem {
    /**
     * 基金代码
     */
    public String fd_code;

    /**
     * 基金名称
     */
    public String fd_name;


    // 买入到账时间
    public String buy_query_date;
    // 买入确认时间
    public String buy_confirm_date;
    // 卖出到账时间
    public String sale_query_date;
    // 卖出确认时间
    public String sale_confirm_date;

    //买入需 t加多少天
    public String all_buy_days;
    public String all_sale_days;
}
