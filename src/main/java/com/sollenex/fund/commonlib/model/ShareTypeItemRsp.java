/*
 * Holds three strings and two int counts as public fields, with no logic.
 */
package com.sollenex.fund.commonlib.model;

public class ShareTypeItemRsp {
    public String fd_name;
    public int unconfirmed_count;
    public int auto_invest_count;
    public String fd_code;
    public String dividends_way;
}
