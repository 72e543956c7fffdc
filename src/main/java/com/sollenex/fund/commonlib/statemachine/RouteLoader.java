/*
 * Singleton holding the route table and an application context, which StateLoadTask creates and
 * fills. compilePatterns turns each route's uri into a regex that supports named groups.
 */
package com.sollenex.fund.commonlib.statemachine;

import android.content.Context;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.model.appconf.RouteTable;

/**
 * 路由解析
 */
public final class RouteLoader{
    static RouteLoader instance;
    RouteTable routeTable;
    Context appContext;

    /**
     * Keeps only the application context, so the singleton retains no activity.
     */
    RouteLoader(Context context) {
        appContext = context.getApplicationContext();
    }


    /**
     * A null table or null route list is ignored. A uri that fails to compile is logged and leaves
     * that route's pattern as it was, and the remaining routes are still compiled.
     */
    static void compilePatterns(RouteTable routeTable) {
        if (routeTable == null || routeTable.routes == null) {
            return;
        }
        for (RouteTable.Route r : routeTable.routes) {
            try {
                r.pattern = com.google.code.regexp.Pattern.compile(r.uri);
            } catch (Exception e) {
                Logger2.d(e);
            }
        }
    }
}
