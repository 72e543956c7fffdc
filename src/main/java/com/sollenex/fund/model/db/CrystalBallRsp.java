/*
 * Plain holder with no behavior; the code, investment and cost values stay as strings, while the
 * two amounts are floats and the month count is an int.
 */
package com.sollenex.fund.model.db;

public class CrystalBallRsp {
    public String fdCode;
    public String monthlyInvest;
    public String oneTimeCost;
    /**
     * 定投净值
     */
    public float amount;
    public String cost;

    /**
     *     一次性投入的定投净值
     */
    public float oneTimeAmount;
    /**
     * 定投月数
     */
    public int numberOfMonth;
}
