package com.sollenex.fund.model.db;

/**
 * Adds the status, type and derived fund data that a logged-in favourite does not carry.
 */
public class FavFundNotLogin extends FavFund {

    public String fd_status; //'A' = 正常申购 'B' = 暂停申购 'C' = 暂停赎回 'D' = 封闭期 'E' = 暂停申购赎回 'F' = 停止申购赎回
    public String fd_type;//'STOCK_FUND = 股票型基金 FIXED_INCOME_FUND = 债券固收基金 GOLD = 黄金基金 MIXED_FUND = 混合型基金 BONDS_FUND = 债券型基金 INDEX_FUND = 指数型基金 MONEY_FUND = 货币基金'
    public String fd_style;
    public String fd_full_name;
    public FundDerived fund_derived;
    public int declare_status;

}
