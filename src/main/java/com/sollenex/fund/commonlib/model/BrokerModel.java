package com.sollenex.fund.commonlib.model;

/**
 * @ClassName BrokerModel
 * @Description  经纪买入数据类
 */
public class BrokerModel {
    /**
     * Holds the fixed-income model plus trade status and tips for the broker buy screen.
     */
    public FixedincomeModel origin; // 场内模型
    public TradeStatus tradeInfo; // 交易状态
    public String[] tips; // tips
}
