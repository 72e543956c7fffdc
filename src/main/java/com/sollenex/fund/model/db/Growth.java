/*
 * Keeps chart data as raw Gson JsonObject arrays, plus GrowthLines entries whose name and key
 * default to empty strings.
 */
package com.sollenex.fund.model.db;

import com.google.gson.JsonObject;

public class Growth {


    public JsonObject[] fundNavGrowth;

    public GrowthLines[] growthLines;


    public JsonObject[] incomeLine;

    public static class GrowthLines {

        public String lineName ="";

        public String lineKey ="";


    }
}
