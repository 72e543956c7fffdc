/*
 * Names int fund status codes as constants, so callers compare against these names rather than
 * bare literals.
 */
package com.sollenex.fund.model.db;

public class FundStatus {
    public static final int NORMAL = 1;
    public static final int BUY_FIRST = 4;
    public static final int STOP = 3;//停止交易
    public static final int CLOSE = 12;  //基金已经清盘

    public static final int STOP_BUY_FIRST = 11;  //暂停申购，赎回
}
