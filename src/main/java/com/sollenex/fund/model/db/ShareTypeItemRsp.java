/*
 * Plain holder of fund code and name, dividends_way and two counts.
 */
package com.sollenex.fund.model.db;

public class ShareTypeItemRsp {

    public String dividends_way;
    public int unconfirmed_count;
    public String fd_code;
    public String fd_name;
    public int auto_invest_count;
}
