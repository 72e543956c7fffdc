/*
 * Holds growth data as named line descriptors plus two arrays of raw, unparsed Gson JSON objects.
 */
package com.sollenex.fund.commonlib.model.growth;

import com.google.gson.JsonObject;

public class Growth {

    public GrowthLines[] growthLines;
    public JsonObject[] fundNavGrowth;
    public JsonObject[] incomeLine;

    public static class GrowthLines {
        public String lineName = "";
        public String lineKey = "";
    }
}
