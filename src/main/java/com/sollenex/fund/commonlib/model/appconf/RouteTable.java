package com.sollenex.fund.commonlib.model.appconf;

import com.google.code.regexp.Pattern;
import com.google.gson.annotations.SerializedName;

/**
 * Route table; each route pairs a pattern with a uri.
 */
public class RouteTable {

    public String deployTime;
    public Route[] routes;

    public static class Route {
        /**
         * Filled from the "android" key of the JSON.
         */
        @SerializedName("android")
        public int id;
        // Compiled from uri after loading (compilePatterns); not part of the JSON.
        public transient Pattern pattern;
        public String uri;
    }

}
