/*
 * Carries only the id of a recommended plan, as a string.
 */
package com.sollenex.fund.commonlib.model.plan;

public class PlanRecommand {
    public String planId;
}
