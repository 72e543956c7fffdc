package com.sollenex.fund.model.db;

/**
 * 单个基金购买返回值
 */
public class FundOrderResp {
}
