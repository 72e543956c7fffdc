/*
 * Plan transfer order with the same fields, "036" action and "plan" code type as
 * GroupPlanTransformOrder. transVolume is -1 until it is assigned.
 */
package com.sollenex.fund.commonlib.model.trade;

/**
 * Normal Plan transfer order
 */
public class NormalPlanTransformOrder extends PlanOrder{

    public String targetCode;
    public String originCode;
    public String originName;
    public String targetType = "plan";
    public String originType;
    public String targetName;
    public String comment;
    public double transVolume = -1;


    public NormalPlanTransformOrder() {
        code_type = "plan";
        action = "036";
    }
}
