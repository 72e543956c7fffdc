/*
 * A plain data holder with public fields for one investment record: status, amounts, the date as
 * text and as a timestamp, and creation and update times.
 */
package com.sollenex.fund.model.db;

public class AIPItemRsp {

    public String status;

    public String order_id;

    public String status_desc;

    public String invest_date;

    public long invest_date_ts;

    public String channel;

    public double amount;

    public double invest_amount;

    public String invest_type;

    public String plan_code;


    public String invest_id;


    public long updated_at;

    public long created_at;

}
