/*
 * Plan-to-plan transfer order whose constructor replaces the inherited action with "036" and the
 * code type with "plan". transVolume stays -1 until a volume is assigned.
 */
package com.sollenex.fund.commonlib.model.trade;

/**
 * Group Plan transfer order
 */
public class GroupPlanTransformOrder extends PlanOrder{


    public String targetCode;
    public String originCode;
    public String originName;
    public String targetType = "plan";
    public String originType;
    public String targetName;
    public String comment;
    public double transVolume = -1;


    public GroupPlanTransformOrder() {
        action = "036";
        code_type = "plan";
    }
}
