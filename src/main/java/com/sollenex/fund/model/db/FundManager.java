/*
 * Describes a fund manager with plain String fields, plus the managed funds held as a list of
 * Achievement entries.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class FundManager {
    /**
     * id
     */
    public String id;

    /**
     * 名字
     */
    public String name;

    /**
     * 教育背景
     */
    public String college;

    /**
     * 耕龄
     */
    public String workYear;

    /**
     * 从业资格
     */
    public String resume;

    /**
     * 管理基金
     */
    public List<Achievement> achievement_list;

    /**
     * cp_rate is a primitive double, so a value that is never set reads as 0.0 rather than null,
     * unlike the String fields beside it.
     */
    public static class Achievement {
        /**
         * 基金代码
         */
        public String fund_code;

        /**
         * 基金简称
         */
        public String fundsname;

        /**
         * 任期起始日
         */
        public String resi_date;

        /**
         * 任期回报
         */
        public double cp_rate;

        /**
         * 最新数据日期
         */
        public String post_date;
    }
}
