/*
 * Models one strike row of an option chain: the strike price plus the contracts quoted at it, each
 * carrying prices, sizes and greeks.
 */
package com.sollenex.stock.option.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 期权链中某一行权价对应的合约数据
 *
 */
public final class OptionSeries {
    public double strikePrice;
    @Expose
    public String underlyingSymbol; // 标的证券代码
    @Expose
    public String putCallIndicator; // call\put标识
    @Expose
    public String expirationDate; // 期权到期日
    /**
     * OptionAllFragment shows items 0 and 1 as the row's left and right cells, while the filters
     * scan every item and skip null entries.
     */
    @Expose
    public List<OptionItemHolder.OptionContract> items; // 该行权价下的期权合约

    public static final class OptionItemHolder {
        public static final class OptionContract {
            @Expose
            public String symbol; // 期权交易代码
            @Expose
            public double lastPrice;
            @Expose
            public double amount;
            /**
             * openInterest and volume are compared with a strict greater-than against the integer
             * thresholds in OptionFilterUtils.
             */
            @Expose
            public int openInterest; // 持仓量
            @Expose
            public String underlyingSymbol; // 标的证券代码
            @Expose
            public String name;
            @Expose
            public double open;
            @Expose
            public double high;
            @Expose
            public double low;
            @Expose
            public double prevClose;
            @Expose
            public double change;
            @Expose
            public double changePercent;
            @Expose
            public double impliedVolatility;
            @Expose
            public double delta;
            @Expose
            public double turnover;
            @Expose
            public int volume; // 成交量
            @Expose
            public double bid;
            @Expose
            public int tradingDays;
            @Expose
            public double ask;
            @Expose
            public int flag;
            @Expose
            public int bidSize; // 买一量
            @Expose
            public int askSize; // 卖一量
            @Expose
            public double insideValue; // 内在价值
            @Expose
            public double premiumRate; // 溢价率
            @Expose
            public double leverRate; // 杠杆比率
            @Expose
            public double gamma;
            @Expose
            public double vega;
            @Expose
            public double theta;
            @Expose
            public double rho;
        }
    }
}
