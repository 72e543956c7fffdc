package com.sollenex.fund.model.db;

import com.c.a.a.d_2;
import com.c.b.a.c_2;

/**
 * Each Route pairs a pattern with a uri; routes stays null until assigned.
 */
public class RouteTable {
    public String deployTime;
    public Route[] routes;

    public static class Route {
        public d_2 pattern;
        public String uri;
        @c_2(a = "android")
        public int id;
    }
}
