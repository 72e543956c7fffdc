/*
 * Holds one history entry, with the amount as a double and the status both as a code and as a
 * description.
 */
package com.sollenex.fund.commonlib.model;

/**
 * 定投历史
 */
public class AIPPlanItemRsp {
    public long created_at;
    public String fd_code;
    public String fd_name;
    public long ts;
    public String parent_order_id;
    public String bank_name;
    public String order_id;
    /**
     * 定投扣款金额
     */
    public double amount;
    /**
     * 定投状态
     */
    public String status;
    public String action_desc;
    public String uid;
    public String action;
    public String name;
    public String code;
    public String ttype;
    public String status_desc;
}
