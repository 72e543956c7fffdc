/*
 * Describes a fund's holdings for one report period: asset values, the percentage split across
 * stocks, bonds, cash and other, and stock and bond position lists that share the StockData shape.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class FundHoldingInfo {
    /**
     * 股票市值
     */
    public double asset_val;

    /**
     * 基金净值
     */
    public double asset_tot;

    /**
     * 报告期
     */
    public String enddate;

    /**
     * 股票比例
     */
    public float stock_percent;

    /**
     * 债券比例
     */
    public float bond_percent;

    /**
     * 现金及其他
     */
    public float other_percent;

    /**
     * 现金比例
     */
    public float cash_percent;

    /**
     * 前10重仓股(按市值降序)
     */
    public List<StockData> stock_list;

    /**
     * 债券信息
     */
    public List<StockData> bond_list;

    /**
     * 数据来源标示:
     * 1:年报
     * 2:半年报
     * 3:一季报
     * 4:三季报
     * 5:沪深300成分股
     */
    public String source_mark;

    /**
     * StockData numbers start as Double.NaN rather than 0, so a value that was never filled in
     * stays distinct from a real zero. Test them with Double.isNaN, because NaN never equals
     * itself.
     */
    public static class StockData {
        /**
         * 占比
         */
        public double percent  = Double.NaN;

        /**
         * 股票名字
         */
        public String name;

        /**
         * 股票代码
         */
        public String code;

        /**
         * 涨跌幅
         */
        public double changePercentage  = Double.NaN;
        /**
         * 是否跳转股票编码
         */
        public String xqSymbol;

        /**
         * 当前价
         */
        public double currentPrice = Double.NaN;

        /**
         * 是否已经匹配了url
         */
        public String xqUrl;
    }
}
