/*
 * Wraps a single HashMap from string keys to string values.
 */
package com.sollenex.fund.model.db;

import java.util.HashMap;

public class PlanMapping {
    public HashMap<String, String> planMapping;
}
