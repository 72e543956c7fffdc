/*
 * Holds the next investment date both as text and as a timestamp.
 */
package com.sollenex.fund.model.db;

public class AIPNextDay {

    public String next_invest_date;

    public long next_execute_date_ts;
}
