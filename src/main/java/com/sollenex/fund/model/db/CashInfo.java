/*
 * Holds the buy and sale times and limits for one fund code, plus a list of SaleInfo entries, each
 * with a title, a realtime flag, a description and an amount.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class CashInfo {
    public String fd_code;
    public String buy_title;
    public String buy_time;
    public double buy_limit;
    public String sale_time;
    public double sale_limit;
    public List<SaleInfo> sale_info;

    public class SaleInfo {
        public String title;
        public boolean is_realtime;
        public String desc;
        public double amount;
    }
}
