/*
 * Carries a single plan id as a string.
 */
package com.sollenex.fund.model.db;

public class PlanRecommand {
    public String planId;
}
