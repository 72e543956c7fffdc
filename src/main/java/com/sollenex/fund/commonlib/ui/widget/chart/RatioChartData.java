/*
 * Chart data for ratios printed to three decimals. The label list is replaced wholesale, the value
 * range is widely padded, and an end point is drawn.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * 占比数据
 */
public final class RatioChartData extends AbstractChartData {

    private ArrayList<ChartSeries> series = new ArrayList<>();
    public List<String> labels = new ArrayList<>();

    @Override
    public final void setSeries(List<ChartSeries> s) {
        series.clear();
        if (s != null)
            series.addAll(s);
    }

    @Override
    public final void setLabels(List<String> labels) {
        replaceLabels(labels);
    }

    @Override
    public final List<ChartSeries> getSeries() {
        return series;
    }

    public final void replaceLabels(List<String> labels) {
        this.labels.clear();
        // Copies the given labels in, so later changes to the caller's list are not seen. A null
        // list throws NullPointerException.
        this.labels.addAll(labels);
    }

    @Override
    public final List<String> getLabels() {
        return labels;
    }

    @Override
    public final String formatValue(double value) {
        // For example, 1.23456 prints as 1.235.
        return String.format("%.3f", value);
    }

    @Override
    public final int getLastIndex() {
        return labels.size() - 1;
    }

    @Override
    public final double getMax() {
        double value = super.getMax();
        double min = super.getMin();
        double p = value - min;
        // Dividing by 0.3 pads by about 3.33 times the range. Max 1.2 and min 1.0 give a range of
        // 0.2 and a top near 1.867.
        return value + p / 0.3;
    }

    @Override
    public final double getMin() {
        double value = super.getMax();
        double min = super.getMin();
        double p = value - min;
        // Applies the same padding downward, so the example gives about 0.333 and the data fills
        // roughly the middle 13% of the axis.
        return min - p / 0.3;
    }

    @Override
    public final int getDivisionCount() {
        return 5;
    }

    @Override
    public final boolean isRelativeScale() {
        return false;
    }

    @Override
    public final boolean hasEndPoint() {
        return true;
    }

}
