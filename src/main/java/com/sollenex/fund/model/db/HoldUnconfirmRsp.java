/*
 * Holds an int count, which starts at 0, and a descriptive name string.
 */
package com.sollenex.fund.model.db;

public class HoldUnconfirmRsp {


    /**
     * 总数
     */
    public int count;

    /**
     * 在途资金描述
     */
    public String name;
}
