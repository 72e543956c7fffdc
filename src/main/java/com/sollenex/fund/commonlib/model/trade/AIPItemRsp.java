/*
 * Plain holder of one invest record whose public snake_case field names match the response keys
 * directly, with no annotations; the dates come both as long values and as a String.
 */
package com.sollenex.fund.commonlib.model.trade;

public class AIPItemRsp {

    public String invest_id;
    public String invest_type;
    public String plan_code;
    public String order_id;
    public double amount;
    public long invest_date_ts;
    public String invest_date;
    public String status;
    public String status_desc;
    public double invest_amount;
    public double invest_volume;
    public long created_at;
    public long updated_at;
    public String channel;
}
