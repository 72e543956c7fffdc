/*
 * Plain holder of one fund's trade parameters, such as limits, fee rates, dates, rule texts and
 * sale options; it has no behaviour of its own.
 */
package com.sollenex.fund.commonlib.model;

import java.util.List;

public class TradeFundInfo extends TradeInfo {

    public String fdCode;
    public String fd_name;
    public boolean support_realtime = false;//交易是否支持实时到账
    public List<SaleInfo> sale_info;
    public long query_date;
    public long open_date;
    public long confirm_date;
    public String cur_nav_date;//昨日净值日期
    public double cur_nav;//昨日净值
    public String cur_work_day;
    public int risk_level;
    public double feeRate;//原始费率，用于费率的对比
    public float discountRate;//手续费折扣率
    public double realRate;//实际手续费率 = 手续费费率 * 折扣
    public double min;
    public double max;
    public float minHold;
    public double dailyLimit;//当日累计限额
    public List<String> detail;//交易规则
    /**
     * Starts at -1 instead of the default 0 until something assigns it.
     */
    public double realtime_max = -1;

    /**
     * Non-static inner class, so each instance is tied to an enclosing TradeFundInfo.
     */
    public class SaleInfo {
        public String title;
        public String desc;
        public String highlight;
        public double amount;
        public boolean is_realtime;
    }

}
