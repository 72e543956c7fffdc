/*
 * Records whether a fund can be converted, defaulting to TYPE_CAN_NOT when unset.
 */
package com.sollenex.fund.commonlib.model.fund;

public class FundConvertStatus {

    public static final int TYPE_CAN_NOT = 0;
    public static final int TYPE_CAN = 1;

    public int convert_status = TYPE_CAN_NOT;
}
