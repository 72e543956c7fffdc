/*
 * Holds a deploy time and an array of routes, each pairing a regex pattern with a uri and numeric
 * id.
 */
package com.sollenex.fund.model.db;

import com.google.code.regexp.Pattern;
import com.google.gson.annotations.SerializedName;

public class RouteTable {
    public String deployTime;
    public Route[] routes;

    public static class Route {
        public Pattern pattern;
        public String uri;
        /**
         * Gson fills id from the JSON key android.
         */
        @SerializedName("android")
        public int id;
    }
}
