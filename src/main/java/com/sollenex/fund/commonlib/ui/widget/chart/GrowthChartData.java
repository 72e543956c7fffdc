package com.sollenex.fund.commonlib.ui.widget.chart;

/**
 * Chart data of a fund's growth: the cumulative growth in percent over the period, with the same
 * axis and label rules as PercentChartData.
 */
public class GrowthChartData extends PercentChartData {
}
