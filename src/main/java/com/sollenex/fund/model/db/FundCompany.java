/*
 * Groups a company name, a FundTime, a position, rates and a manager list in one holder with no
 * behavior.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.commonlib.model.fund.FundRates;

import java.util.List;

public class FundCompany {
    public String fund_company;
    public FundTime fund_date_conf;
    public FundPosition fund_position;
    public FundRates fund_rates;
    public List<FundManager> manager_list;

    /**
     * Every field, day counts and dates alike, is a String, so callers must parse them themselves.
     */
    public static class FundTime {

        public String id;

        public String fd_code;

        public String all_buy_days;

        public String buy_query_date;

        public String buy_confirm_date;

        public String all_sale_days;

        public String sale_query_date;

        public String sale_confirm_date;
    }
}
