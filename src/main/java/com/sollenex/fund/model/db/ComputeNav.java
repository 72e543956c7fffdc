/*
 * Holds a date and a list of Nav points, each with a time, a nav value and a percentage.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class ComputeNav {

    public static class Nav {
        public long time;       // 2/11 12:24
        public double nav;      // 1.1047
        public double percentage;  // 1.2
    }

    public long date;
    public List<Nav> items;
}
