/*
 * Holds three public boolean flags and a message string, with no logic.
 */
package com.sollenex.fund.commonlib.model;

public class RebalanceRsp {
    public boolean result;
    public boolean hide_rebalance;
    public String msg;
    public boolean need_rebalance;
}
