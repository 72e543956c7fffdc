/*
 * Share changes for a date, each with a string form; the numbers start as NaN so an unset value
 * differs from 0, and must be tested with Double.isNaN because NaN == NaN is false.
 */
package com.sollenex.fund.commonlib.model.fund;

public class FundUnitChangeRsp {

    public String end_date;
    public double appl_shares = Double.NaN;
    public double redeem_shares = Double.NaN;
    public double end_shares_merge = Double.NaN;
    public String appl_shares_str;
    public String redeem_share_str;
    public String end_shares_merge_str;
}
