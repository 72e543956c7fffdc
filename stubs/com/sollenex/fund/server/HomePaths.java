// Stand-in server paths of the home tab beyond FundServer's own: the update check.
package com.sollenex.fund.server;

import com.google.gson.JsonObject;

import static com.sollenex.fund.server.Store.obj;
import static com.sollenex.fund.server.Store.str;

final class HomePaths {
    private HomePaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        if (path.equals("/index/version/new")) return newVersion(store, r);
        return null;
    }

    /** NewVersionRsp: the data file's release, flagged new when it is above the client's
     * version (ApiRequest sends it in the dj-version cookie). */
    private static FundServer.Reply newVersion(Store store, FundServer.Req r) {
        JsonObject release = obj(store.root, "app_release").deepCopy();
        String client = "";
        if (r.cookie != null) {
            for (String c : r.cookie.split(";")) {
                if (c.trim().startsWith("dj-version=")) client = c.trim().substring(11);
            }
        }
        release.addProperty("has_new_version", !str(release, "version").isEmpty() && compare(str(release, "version"), client) > 0);
        return FundServer.ok(release);
    }

    /** Compares dotted versions part by part as numbers ("6.10.0" is above "6.9.1"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
