/*
 * One row of a profit list: profit, type, code and name, plus the client-side fields height and
 * itemType, which picks one of the four layout constants.
 */
package com.sollenex.fund.commonlib.model.analyse;

public class AnalyseProfitRsp {

    public double profit;
    public String type;
    /** 本地使用 */
    public int height = -1;
    public String code;
    public String name;

    // 布局字段： 0 正常 ，1 无持仓文字，2 尾部文字，3 留白
    public byte itemType = TYPE_NORMAL;
    public static final byte TYPE_NORMAL = 0;
    public static final byte TYPE_NO_DATA = 1;
    public static final byte TYPE_FOOTER_TEXT = 2;
    public static final byte TYPE_PADDING = 3;
}
