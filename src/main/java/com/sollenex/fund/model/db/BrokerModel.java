/*
 * Groups a FixedincomeModel, an array of tip strings and a TradeStatus into one object.
 */
package com.sollenex.fund.model.db;

public class BrokerModel {
    public FixedincomeModel origin;
    public String[] tips;
    public TradeStatus tradeInfo;
}
