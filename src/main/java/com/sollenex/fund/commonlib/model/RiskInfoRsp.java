/*
 * Holds two boolean flags, an int level and four strings as public fields.
 */
package com.sollenex.fund.commonlib.model;

public class RiskInfoRsp {
    public String buy_msg;
    public boolean if_risk;
    public String level_name;
    public boolean if_expired;
    public String expired_ts;
    public int level;
    public String risk_msg;
}
