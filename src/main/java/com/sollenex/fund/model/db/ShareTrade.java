/*
 * Holds trade and risk flags with an amount, defaulting to zero and empty text.
 */
package com.sollenex.fund.model.db;

public class ShareTrade {

    public boolean trade;
    public boolean risk;
    public float amount = 0f;
    public boolean ifAward = false;
    public String text = "";
}
