/*
 * Holds one user's portfolio analysis snapshot: stat date, yearly yield, gain, total assets, rank
 * percentage, a chart id and level, and a list of HoldingFund.ProfitDocuments entries.
 */
package com.sollenex.fund.commonlib.model.analyse;

import com.sollenex.fund.commonlib.model.HoldingFund;

import java.util.List;

public class AnalyseInfoRsp {

    public long uid;
    /** 资产时间 */
    public long stat_date;
    /** 组合年收益率 */
    public double total_yield;
    /** 组合收益金额 */
    public double total_gain;
    /** 总资产 */
    public double total_assets;
    /** 组合总资产排名百分比 */
    public double gain_rank;
    /** 折线图数据id */
    public int id;
    /** 总资产折线图单位万元,该数据已乘10000 */
    public int level;
    public List<HoldingFund.ProfitDocuments> profit_documents;
}
