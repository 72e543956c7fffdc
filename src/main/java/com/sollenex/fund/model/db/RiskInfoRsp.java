package com.sollenex.fund.model.db;

/**
 * "if_risk": 是否需要风险揭示
 * "if_expired": 是否风险已经过期
 * "expired_ts": 风险到期时间
 * "level_name": level对应中文字符串
 */
public class RiskInfoRsp {
    /**
     * Fields left unset stay null, false or 0. level_name is stored alongside level, not derived
     * from it here.
     */
    public String buy_msg;
    public String expired_ts;
    public boolean if_risk;
    public boolean if_expired;
    public int level;
    public String level_name;
    public String risk_msg;
}
