/*
 * Plain holder for one plan order's detail, with amount and volume as primitive doubles that
 * default to 0.0 and every other field a string.
 */
package com.sollenex.fund.commonlib.model.trade;

public class PlanOrderDetailRsp {

    public String orderId;
    public String uid;
    public String code;
    public String name;
    public double amount;
    public double volume;
    public String ttype;
    public String bankcardNo;
    public String bankName;
    public String status;
    public String action;
    public String ts;
    public String tsConfirm;
}
