/*
 * Reports share changes for a period as doubles that start at NaN, so unset numbers differ from
 * zero, alongside String forms of the values and an end date.
 */
package com.sollenex.fund.model.db;

public class FundUnitChangeRsp {
    /**
     * 申购份额
     */
    public double appl_shares= Double.NaN;

    /**
     * 赎回份额
     */
    public double redeem_shares=Double.NaN;

    /**
     * 期末持有
     */
    public double end_shares_merge=Double.NaN;

    public String end_date;

    public String appl_shares_str;

    public String redeem_share_str;

    public String end_shares_merge_str;

}
