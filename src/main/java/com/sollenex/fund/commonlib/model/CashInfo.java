/*
 * Extends TradeInfo with sale and buy limits, time strings, a title, a fund code and a list of
 * SaleInfo rows.
 */
package com.sollenex.fund.commonlib.model;

import java.util.List;

public class CashInfo extends TradeInfo {
    public List<SaleInfo> sale_info;
    public double sale_limit;
    public double buy_limit;
    /**
     * Stays -1 unless assigned.
     */
    public double realtime_max = -1;
    public String buy_time;
    public String sale_time;
    public String buy_title;
    public String fd_code;

    public class SaleInfo {
        public String title;
        public String desc;
        public String highlight;
        public boolean is_realtime;
        public double amount;
    }
}
