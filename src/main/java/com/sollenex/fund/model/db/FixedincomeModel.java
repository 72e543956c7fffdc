package com.sollenex.fund.model.db;

/**
 * 理财计划详情页model
 */

public class FixedincomeModel {
    //基金代码
    public String fdCode;
    //基金名称
    public String fdName;
    /**
     * Dates below are held as longs, and amounts like quota and initAmount as integers.
     */
    public String yieldName;
    //基金收益
    public String yield;
    //基金类型FIXED_INCOME_FUND：固定收益型；MONEY_FUND：货币型；INDEX_FUND：指数型；
    public String fdType;
    public String keeperName;
    //可购买额度
    public int quota;
    //基金状态
    public int fdStatus;
    //申购状态
    public String subscribeStatus;
    //提示
    public String tips;
    //起投金额
    public long initAmount;
    //赎回状态
    public String withdrawStatus;
    //封闭期
    public int days;
    //起息日
    public long confirmDate;
    //结束日
    public long closeTime;
    //开放日期
    public long openDate;
    //结束赎回日期
    public long endTradeDate;
    //T0到账时间
    public long withdrawDate;

    /**
     * Several status fields mix String and int types. Compare each one using its declared type.
     */
    public boolean subscribe;

    public String riskManual;

    public String productManual;

    public String contractUrl;

    public String totshare;

    public String autoInvestStatus;//0:未开通 1：开通中 2:开通成功 3:开通失败 4:未签约 5:签约失败 6：暂停关闭

    public String sales;  //0不包含留存 1:包含留存

    public String declareStatus;

    //A 即将开放,B 开放中,C 已开放
    public String saleStatus;

    public int reserveStatus;  //0未预约 1:预约中 2:预约成功 3：预约失败

    public PlanInfo.OpFund opFund;

}
