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
        /**
         * Compiled from uri after loading (UrlRouter.compilePatterns); transient, so Gson neither
         * reads nor stores it.
         */
        public transient Pattern pattern;
        public String uri;
    }

}
