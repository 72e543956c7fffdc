/*
 * A plain data holder for one order record: order and parent ids, fund code and name, bank, action
 * and status with their descriptions, amount and times.
 */
package com.sollenex.fund.model.db;

public class AIPPlanItemRsp {

    public String order_id;

    public String status_desc;

    public String bank_name;

    public String code;
    public String uid;
    public String action;

    public String action_desc;
    public long created_at;
    public long ts;

    public String ttype;

    public String fd_code;

    public String fd_name;


    public String status;

    public double amount;

    public String parent_order_id;

    public String name;


}
