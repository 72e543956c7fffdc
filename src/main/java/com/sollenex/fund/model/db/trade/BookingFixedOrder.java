package com.sollenex.fund.model.db.trade;

/**
 * 预约单
 */
public class BookingFixedOrder extends FixedOrder {

}
