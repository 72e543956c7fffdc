package com.sollenex.fund.model.db.trade;

import com.sollenex.fund.commonlib.model.trade.FixedOrder;

/**
 * 预约单
 */
public class BookingFixedOrder extends FixedOrder {

}
