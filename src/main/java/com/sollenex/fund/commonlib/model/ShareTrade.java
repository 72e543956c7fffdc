/*
 * Holds public fields with defaults: amount 0, ifAward false, text empty, others false.
 */
package com.sollenex.fund.commonlib.model;

public class ShareTrade {
    public float amount = 0;
    public boolean trade; // 是否支持分享
    public boolean ifAward = false; // 是否奖励
    public String text = ""; // 奖励什么
    public boolean risk;
}
