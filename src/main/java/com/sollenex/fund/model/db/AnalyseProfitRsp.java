/*
 * Plain data holder for one profit-analysis list row; itemType picks among the four byte constants
 * below, and height starts at -1.
 */
package com.sollenex.fund.model.db;

/**
 * 收益分析接口
 */
public class AnalyseProfitRsp {
    /**
     * 数据item
     */
    public String type;
    public String name;
    public String code;
    public byte itemType = TYPE_NORMAL;
    public static final byte TYPE_NORMAL = 0;

    public static final byte TYPE_NO_DATA = 1;

    public static final byte TYPE_FOOTER_TEXT = 2;

    public static final byte TYPE_PADDING = 3;

    /**
     * 收益数值
     */
    public double profit;

    /**
     * 列表视图中item高度
     */
    public int height = -1;
}
