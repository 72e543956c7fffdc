/*
 * Holds integer fund status codes as constants; the values are not contiguous: 1, 3, 4, 11, 12.
 */
package com.sollenex.fund.trade.model;

public class FundStatus {
    public static final int NORMAL = 1;
    public static final int STOP = 3;
    public static final int BUY_FIRST = 4;
    public static final int STOP_BUY_FIRST = 11;
    public static final int CLOSE = 12;
}
