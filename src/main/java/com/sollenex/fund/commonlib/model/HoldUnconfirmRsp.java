package com.sollenex.fund.commonlib.model;

/**
 * 待确认份额信息
 */

public class HoldUnconfirmRsp {
    /**
     * 待确认的信息条数
     */
    public int count;
    /**
     * 待确认的事务类型：021=认购 ,022=申购，023=赎回，024=定投申购
     */

    public String name;
}
