/*
 * Chart data for a daily percentage-change chart. It holds a replaceable series list and eight
 * label slots, of which only the first and last are written. It formats values as signed
 * percentages and widens the value range evenly around zero, so zero sits in the middle of the
 * axis.
 */
package com.sollenex.fund.quoation.detail.widget;

import java.util.ArrayList;
import java.util.List;

import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;
import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;

/**
 * 日涨幅百分比chart
 */
public final class PercentChartData extends AbstractChartData {
    public List<ChartSeries> series = new ArrayList<>();
    public List<String> labels = new ArrayList<>();

    @Override
    public final List<ChartSeries> getSeries() {
        return series;
    }

    @Override
    public final List<String> getLabels() {
        return labels;
    }

    @Override
    public final String formatValue(double value) {
        // Examples: 1.234 gives "+1.23%", -0.5 gives "-0.50%", and 0 gives "0.00%" with no sign;
        // NaN and infinities give an empty label.
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return "";
        } else if (value > 0) {
            return String.format("+%.2f%%", value);
        } else {
            return String.format("%.2f%%", value);
        }
    }

    @Override
    public final void setSeries(List<ChartSeries> _series) {
        // Clearing first means a null argument leaves the chart with no series rather than the old
        // ones.
        series.clear();
        if (_series != null) {
            series.addAll(_series);
        }
    }

    @Override
    public final void setLabels(List<String> _labels) {
        // Needs a list with at least two entries; the first becomes the start label, the second
        // the end label, and any further entries are ignored.
        setEdgeLabels(_labels.get(0), _labels.get(1));
    }

    /**
     * Only slots 0 and 7 of the eight are written; slots 1 to 6 keep the empty strings the
     * constructor put there.
     */
    public final void setEdgeLabels(String start, String end) {
        labels.set(0, start);
        labels.set(7, end);
    }

    @Override
    public final int getDivisionCount() {
        return 6;
    }

    @Override
    public final double getMax() {
        // Both bounds use the larger magnitude of the inherited max and min, plus one ninth of it.
        // Example: max 3 and min -4.5 give val 4.5, so getMax returns 4.5 + 0.5 = 5.0 and getMin
        // returns -5.0.
        double max = super.getMax();
        double min = super.getMin();
        double val = Math.max(Math.abs(max), Math.abs(min));
        return val + val * 2 / 18;
    }

    @Override
    public final double getMin() {
        double max = super.getMax();
        double min = super.getMin();
        double val = Math.max(Math.abs(max), Math.abs(min));
        return -val - val * 2 / 18;
    }

    @Override
    public final int getPointCount() {
        return 240;
    }

    @Override
    public final boolean isRelativeScale() {
        return false;
    }

    /**
     * Pre-filling eight empty strings is what lets setEdgeLabels call set(0) and set(7) without an
     * index error.
     */
    public PercentChartData() {
        for (int i = 0; i < 8; i++) {
            labels.add("");
        }
    }
}
