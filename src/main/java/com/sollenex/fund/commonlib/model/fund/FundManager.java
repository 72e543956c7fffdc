/*
 * Describes a fund manager, with a list of Achievement records for the funds the manager has run.
 */
package com.sollenex.fund.commonlib.model.fund;

import java.util.List;

public class FundManager {

    public String id;
    public String name;
    public String college;
    public String resume;
    public String workYear;

    public List<Achievement> achievement_list;

    public static class Achievement {
        /**
         * fund_code : 567006
         * post_date : 2016-02-25
         * resi_date : 2016-07-01
         * fundsname : 嘉实增强信用债券A
         * cp_rate : 1.37
         */
        public String fund_code;
        public String post_date;
        public String resi_date;
        public String fundsname;
        /**
         * A boxed Double, so a missing rate stays null rather than 0, and unboxing it unchecked
         * throws NullPointerException.
         */
        public Double cp_rate;
    }
}
