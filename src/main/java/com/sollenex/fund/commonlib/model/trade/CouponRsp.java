/*
 * Plain holder for a trading coupon whose public fields use snake_case names; the long time fields
 * are 0 until set.
 */
package com.sollenex.fund.commonlib.model.trade;

/**
 * 交易卡券
 *
 */
public class CouponRsp {

    public String quota;

    public long since;

    public long expired_at;

    public String id;

    public String name;

    public String fd_code;

    public long updated_at;

    public long created_at;

    public String event_id;
}
