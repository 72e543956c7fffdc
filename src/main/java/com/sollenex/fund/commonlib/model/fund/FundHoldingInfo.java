/*
 * Holds a fund's asset-allocation percentages, totals and report date, with separate StockData
 * lists for stock and bond holdings.
 */
package com.sollenex.fund.commonlib.model.fund;

import java.util.List;

public class FundHoldingInfo {

    public float stock_percent; // 股票仓位
    public float bond_percent; // 债券仓位
    public float cash_percent; // 现金占比
    public float other_percent; // 其他占比
    public double asset_tot;
    public double asset_val;
    public String source_mark;
    public String enddate;// 季报截止日
    public List<StockData> stock_list; // 股票持仓
    public List<StockData> bond_list; // 债券持仓

    public static class StockData {
        public String code;
        public String name;
        /**
         * NaN marks a value that was never set, so it can be told apart from a real 0.
         */
        public double percent = Double.NaN;// 占净值百分比
        public String xqSymbol;
        public String xqUrl;
        public double currentPrice = Double.NaN;// 最新价
        public double changePercentage = Double.NaN;// 涨跌幅
    }
}
