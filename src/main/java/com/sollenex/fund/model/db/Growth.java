package com.sollenex.fund.model.db;

import com.c.b.o;

/**
 * Chart data made of point arrays and line descriptors. Any array may be null if absent.
 */
public class Growth {


    public o[] fundNavGrowth;

    public GrowthLines[] growthLines;


    public o[] incomeLine;

    public static class GrowthLines {

        public String lineName ="";

        public String lineKey ="";


    }
}
