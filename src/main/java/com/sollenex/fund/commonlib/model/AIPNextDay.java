/*
 * Holds the next investment date as a string together with a long timestamp.
 */
package com.sollenex.fund.commonlib.model;

public class AIPNextDay {

    public String next_invest_date;
    public long next_execute_date_ts;


}
