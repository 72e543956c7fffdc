/*
 * Holds one plan order's fields. amount and volume are doubles, while ts, tsConfirm and every
 * other field are strings.
 */
package com.sollenex.fund.model.db;

public class PlanOrderDetailRsp {

    public String orderId;
    public String uid;
    public String code;
    public String ttype;
    public double amount;
    public double volume;
    public String action;
    public String ts;
    public String status;
    public String name;
    public String tsConfirm;
    public String bankcardNo;
    public String bankName;

}
