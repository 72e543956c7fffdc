/*
 * Wraps one string-to-string map; the map is null until assigned or deserialized.
 */
package com.sollenex.fund.commonlib.model.appconf;

import java.util.HashMap;

public class PlanMapping {
    public HashMap<String, String> planMapping;
}
