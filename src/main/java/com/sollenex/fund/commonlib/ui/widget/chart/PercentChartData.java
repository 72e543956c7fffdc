/*
 * Chart data for values stored as fractions and shown as percentages. Only the first and last of
 * eight axis label slots are filled, and the value range is padded a little on both sides.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * 百分比图表数据占比数据
 */
public class PercentChartData extends AbstractChartData {

    public List<ChartSeries> series;
    public List<String> labels;

    public PercentChartData() {
        this.series = new ArrayList<>();
        this.labels = new ArrayList<>();
        // Eight blank slots make indices 0 and 7 valid for setEndLabels, while the inner six stay
        // empty.
        for (int i = 0; i < 8; ++i) {
            labels.add("");
        }
    }


    @Override
    public final List<ChartSeries> getSeries() {
        return series;
    }

    @Override
    public final List<String> getLabels() {
        return labels;
    }

    @Override
    public String formatValue(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return "";
        } else {
            // Values are fractions, so 0.1234 prints as 12.34%, while NaN or infinity prints as an
            // empty string.
            return String.format("%.2f%%", value * 100);
        }
    }

    @Override
    public final void setSeries(List<ChartSeries> s) {
        series.clear();
        if (s != null)
            series.addAll(s);
    }

    @Override
    public final void setLabels(List<String> labels) {
        // Only the first two entries are used, as the start and end labels, so the list needs at
        // least two.
        setEndLabels(labels.get(0), labels.get(1));
    }

    public final void setEndLabels(String start, String end) {
        this.labels.set(0, start);
        this.labels.set(7, end);
    }

    @Override
    public final double getMax() {
        double value = super.getMax();
        double min = super.getMin();
        double p = value - min;
        // Pads by one eighteenth of the range. Max 0.20 and min 0.02 give a range of 0.18 and a
        // top of 0.21. Equal extremes get no padding.
        return value + p / 18;
    }

    @Override
    public final double getMin() {
        double value = super.getMax();
        double min = super.getMin();
        double p = value - min;
        // Mirrors getMax downward, so the same example gives a bottom of 0.01.
        return min - p / 18;
    }

    @Override
    public final int getDivisionCount() {
        return 5;
    }

    @Override
    public final boolean isRelativeScale() {
        return false;
    }
}
