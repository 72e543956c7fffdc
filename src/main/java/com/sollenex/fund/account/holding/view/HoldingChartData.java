/*
 * Keeps the series and axis labels for a holding chart and widens the value range the chart base
 * class reports so the lines sit in a middle band. There are always eight label slots, but only
 * the first and last are ever filled. Values print as four-decimal percentages on a fixed absolute
 * scale with five divisions.
 */
package com.sollenex.fund.account.holding.view;

import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;
import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;

import java.util.ArrayList;
import java.util.List;

public final class HoldingChartData extends AbstractChartData {

    public List<ChartSeries> entries = new ArrayList<>();
    public List<String> labels = new ArrayList<>();

    /**
     * The eight slots start empty so that setLabels can fill slots 0 and 7 by index without bounds
     * errors.
     */
    public HoldingChartData() {
        for (int i = 0; i < 8; i++) {
            labels.add("");
        }
    }

    @Override
    public List<ChartSeries> getSeries() {
        return entries;
    }

    @Override
    public List<String> getLabels() {
        return labels;
    }

    @Override
    public String formatValue(double value) {
        return String.format("%.4f", value) + "%";
    }

    @Override
    public void setSeries(List<ChartSeries> entries) {
        // The same list instance is kept and refilled; a null argument leaves it empty.
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }
    }

    @Override
    public void setLabels(List<String> labels) {
        // The list must hold at least two entries; any beyond the second are ignored, and slots 1
        // to 6 stay blank.
        String start = labels.get(0), end = labels.get(1);
        this.labels.set(0, start);
        this.labels.set(7, end);
    }

    @Override
    public double getMax() {
        // If the parent reports min 1 and max 4, the range 3 divided by 0.3 adds 10 on each side,
        // so this returns 14 and getMin returns -9.
        return (super.getMax() - super.getMin()) / 0.3 + super.getMax();
    }

    @Override
    public double getMin() {
        return -(super.getMax() - super.getMin()) / 0.3 + super.getMin();
    }

    @Override
    public int getDivisionCount() {
        return 5;
    }

    @Override
    public boolean isRelativeScale() {
        return false;
    }
}
