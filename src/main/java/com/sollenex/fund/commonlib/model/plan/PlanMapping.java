/*
 * Wraps a single string-to-string HashMap in the field planMapping, which is null until assigned.
 */
package com.sollenex.fund.commonlib.model.plan;

import java.util.HashMap;

public class PlanMapping {
    public HashMap<String, String> planMapping;
}
