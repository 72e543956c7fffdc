/*
 * Extends ChartSeries with five string lists: thanValues, pointFlags, values, percentageStrings
 * and dates. Each list starts as an empty ArrayList, so callers can append without null checks.
 */
package com.sollenex.fund.commonlib.model.analyse;

import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;

import java.util.ArrayList;
import java.util.List;

public class AnalyseRateLineSeries extends ChartSeries {

    public List<String> thanValues = new ArrayList<>();
    public List<String> pointFlags = new ArrayList<>();
    public List<String> values = new ArrayList<>();
    /** 转换为带符号的百分比 +1.22% */
    public List<String> percentageStrings = new ArrayList<>();
    public List<String> dates = new ArrayList<>();
}
