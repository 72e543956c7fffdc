package com.sollenex.fund.commonlib.model;

import java.util.List;

/**
 * Fund transform (switch) details. This class is not Parcelable, so it is only passed by
 * reference.
 */
public class TransformFundInfo {

    public double feeRate;//原始费率
    public double discountRate;//费率折扣
    /**
     * Example: a feeRate of 0.01 with a discountRate of 0.5 gives a realRate of 0.005.
     */
    public double realRate;//费率显示，feeRate*discountRate

    public String targetFdCode;
    public String targetFdName;
    public String outEndDate;
    public String inStartDate;
    public int    riskLevel;//风险等级

    public double min;//最低买入金额
    public double max;//最高买入金额
    public double dailyLimit;//当日累计限额
    public double minHold;//最小持有份额
    public List<String> detail;//购买详情

    public String fdCode;//基金代码
    public String fdName;//基金名称
    public String curNavDate;//昨日净值日期
    public double curNav;//昨日净值
    public long confirmDate;//确认日期
    public long queryDate;//查询日期
    public String differentials;//补差
    public String curWorkDay;
}
