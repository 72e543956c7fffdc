/*
 * Named int codes for a fund's trading status; five values are defined, one of them a composite
 * code.
 */
package com.sollenex.fund.commonlib.model.fund;

public class FundStatus {

    public static final int NORMAL = 1;
    public static final int STOP = 3;//所有交易业务停止
    public static final int BUY_FIRST = 4;//权益仓位限制
    public static final int CLOSE = 12;

    public static final int STOP_BUY_FIRST = 11; //复合状态值：停申购，限权益
}
