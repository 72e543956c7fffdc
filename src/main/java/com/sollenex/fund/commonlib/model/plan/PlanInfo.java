/*
 * Describes one plan for list and detail screens: name, sale status, yields, descriptions,
 * operation-fund data, comments and investment text, with many string fields defaulting to "" or
 * "0" rather than null. Sale state and plan kind are string codes compared against the constants
 * at the top, and isAip, isAllocation and isNormal classify the type field. Nested classes hold
 * the rate pair, description pairs, comments and recommended-fund tags.
 */
package com.sollenex.fund.commonlib.model.plan;

import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.Derived;
import com.sollenex.fund.djbasiclib.base.Optional;

public class PlanInfo {
    public static final String NO_SALE = "2"; //已停售
    public static final String ON_SALE = "1"; //在售
    /**
     * TYPE_AIP has the same value "2" as NO_SALE, so compare type only with the TYPE_ constants
     * and sales only with the sale constants.
     */
    public static final String TYPE_AIP = "2"; //定期定额
    public static final String TYPE_NORMAL = "1"; //普通
    public static final String TYPE_ALLOCATION = "3"; //配置
    /**
     * 计划名称
     */
    public String planName = "";
    /**
     * 计划状态 1在售；2停售
     */
    public String sales = "0";
    /**
     * 起承期
     */
    public String tips = "";
    /**
     * 年化收益率
     */
    public String yield = "0";
    /**
     * 绩效基准
     */
    public String yieldName = "";
    /**
     * 昨日年化收益率
     */
    public String yieldNameT = "";
    /**
     * 最新一天的地七日年化收益率
     */
    public String yieldT = "";
    /**
     * 计划发行日期
     */
    public String found_date = "";
    /**
     * 计划状态
     * 1 - 诱发基金展示
     */
    public Optional<String> status = Optional.of("1");
    /**
     * 计划状态, 状态为1时，展示статус=3动态数据，
     */
    public Optional<String> statusDesc = Optional.absent();
    /**
     * 备案承诺的最低年化百分（可优化）
     * 只有有概念的时候，展示
     */
    public Optional<PlanRate> planRates = Optional.absent();
    public String detailImg;
    public int statusCount;
    public String tagType;
    // 成长周期
    public String growthDay = "1m";
    public String type;

    public String id;
    public String planCode;
    /**
     * 基金描述
     */
    public String title = "";

    public String desc = "";
    /**
     * 运营基金字段
     */
    public OpFund opFund;
    /**
     * 七日平均年化########################限定是定期定额
     */
    public String avgYield = "0";
    /**
     * 累计收益
     */
    public String gain = "0";
    /**
     * 计划的参考收益，这个字段只有当计划不在售（status = 2）时才有含义。
     */
    public String otherGain = "0";
    /**
     * 投人气########(当前计划入座人数)
     */
    public int joinCount = 0;
    /**
     * 运营评论汇总########(固定六个人的评论字段)
     */
    public PlanComment[] planComment;

    public PlanDesc[] planDesc;

    public Derived planDerived;


    public String investTitle = "";
    public String investContent = "";
    //include 0:显示定投列表页(默认) 1:不显示定投列表页
    public int autoInvestStatus = 0;

    /**
     * Checks type with FundStringUtil.isEmpty before comparing it case-insensitively with "2".
     */
    public boolean isAip() {
        return !FundStringUtil.isEmpty(type) && type.equalsIgnoreCase(TYPE_AIP);
    }

    public boolean isAllocation() {
        return !FundStringUtil.isEmpty(type) && type.equalsIgnoreCase(TYPE_ALLOCATION);
    }

    /**
     * Anything that is neither AIP nor allocation counts as normal, so an unrecognised type such
     * as "9" is normal as well as TYPE_NORMAL "1".
     */
    public boolean isNormal() {
        return !isAip() && !isAllocation();
    }

    /**
     * Rate pair whose fields start absent; planRates in the outer class is itself absent by
     * default, so readers check presence at both levels.
     */
    public static class PlanRate {
        public Optional<Float> realRate = Optional.absent();
        public Optional<Float> feeRate = Optional.absent();
    }

    public static class PlanDesc {
        public String desc = "";
        public String name = "";
    }

    public static class PlanComment {
        public String nickName = "";
        public String text = "";

    }

    public static class OpFund {
        public String bannerImg;// 对应的banner图片（底部）
        public String recomDesc = "";// 推荐理由
        /*
        运营推荐基金标签
         */
        public FundTag[] fundTags;

        public static class FundTag {
            public String name = "";
        }
    }
}
