/*
 * Subclass of FixedOrder that declares no members of its own, so it behaves exactly like
 * FixedOrder.
 */
package com.sollenex.fund.commonlib.model.trade;

public class BookingFixedOrder extends FixedOrder {
}
