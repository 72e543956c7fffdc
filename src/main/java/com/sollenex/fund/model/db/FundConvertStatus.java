/*
 * convert_status starts at TYPE_CAN_NOT (0), so an object whose value was never set reports that
 * converting is not allowed.
 */
package com.sollenex.fund.model.db;

public class FundConvertStatus {
    public static final int TYPE_CAN = 1;
    public static final int TYPE_CAN_NOT = 0;
    public int convert_status = TYPE_CAN_NOT;
}
