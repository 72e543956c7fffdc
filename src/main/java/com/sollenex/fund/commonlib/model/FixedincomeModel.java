/*
 * Flat model of one fixed-income fund's sale state, dates, yields, quota, documents and status
 * flags, with an embedded PlanInfo.OpFund.
 */
package com.sollenex.fund.commonlib.model;

import com.sollenex.fund.commonlib.model.plan.PlanInfo;

/**
 * @ClassName FixedincomeModel
 * @Description 固收地方模型
 */

public class FixedincomeModel {
    public String saleStatus;
    public PlanInfo.OpFund opFund;
    public int days;
    public String sales;
    public String tradeNote;
    public String fdName;
    public String fdCode;
    public String productManual;
    public String yield;
    public String totshare;
    public String yieldName;
    /**
     * These dates are boxed Longs, so any of the four may be null when unset.
     */
    public Long openDate;
    public Long endTradeDate;
    public Long confirmDate;
    public Long withdrawDate;
    public String fdType;
    /**
     * Primitive boolean, false unless set.
     */
    public boolean subscribe;
    public int quota;
    public String riskManual;
    public String keeperName;
    public int fdStatus; // 基金状态 0正常 1封闭期 2不存在
    public int reserveStatus; // 0 没有预约 1 已预约
    public Long closeTime; // 封闭期时间
    public String contractUrl; // 合同地址
    public String autoInvestStatus; // 定投状态
    public String withdrawStatus; // 是否可提现标识 1:可 0:不可
    public String tips; // 提示说明
    /**
     * Primitive long, so it reads 0 when never set.
     */
    public long initAmount; // 起购金额
    public String subscribeStatus; // 是否可以认购
    public String declareStatus; // 是否可以申购
}
