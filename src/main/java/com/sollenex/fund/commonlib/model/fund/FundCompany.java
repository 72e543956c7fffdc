/*
 * Groups a fund's settlement-day settings, rates, position, company name and manager list into one
 * object, with FundTime holding the query and confirmation day counts.
 */
package com.sollenex.fund.commonlib.model.fund;

import java.util.List;

public class FundCompany {

    public FundTime fund_date_conf;

    public FundRates fund_rates;

    public FundPosition fund_position;
    public String fund_company;
    public List<FundManager> manager_list;

    /**
     * Every value here, the day counts included, is a string, so it must be parsed before any date
     * arithmetic.
     */
    public static class FundTime {
        /**
         * id : 36965
         * fd_code : 519666
         * buy_query_date : 0
         * buy_confirm_date : 1
         * sale_query_date : 1
         * sale_confirm_date : 2
         * all_buy_days : 1
         * all_sale_days : 2
         */

        public String id;
        public String fd_code;
        public String buy_query_date;
        public String buy_confirm_date;
        public String sale_query_date;
        public String sale_confirm_date;
        public String all_buy_days;
        public String all_sale_days;
    }

}
