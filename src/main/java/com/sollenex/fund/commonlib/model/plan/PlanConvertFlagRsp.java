/*
 * Plain holder for a convert-flag response: a boolean flag with description and tip strings.
 */
package com.sollenex.fund.commonlib.model.plan;

public class PlanConvertFlagRsp {
    public String desc;
    public boolean flag;
    public String tip;
}
