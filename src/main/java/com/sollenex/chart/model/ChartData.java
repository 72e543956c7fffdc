/*
 * Container for the series list that every chart reads and draws.
 */
package com.sollenex.chart.model;

import java.util.List;

public final class ChartData {
    public List<DataSeries> series;
}
