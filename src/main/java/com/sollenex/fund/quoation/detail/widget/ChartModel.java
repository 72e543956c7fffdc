/*
 * Chart data for a fund detail chart with a fixed five-division absolute axis: it keeps the
 * plotted series and an eight-slot label row, formats values as four-decimal percentages, and pads
 * the parent's value range on both sides so the data sits in the middle.
 */
package com.sollenex.fund.quoation.detail.widget;

import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;
import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;

import java.util.ArrayList;
import java.util.List;

public final class ChartModel extends AbstractChartData {

    public List<ChartSeries> points = new ArrayList<>();
    public List<String> labels = new ArrayList<>();


    public ChartModel() {
        // Eight blank labels give setLabels fixed slots 0 and 7 to fill; the six inner slots stay
        // empty.
        for (int i = 0; i < 8; i++) {
            labels.add("");
        }
    }

    @Override
    public List<ChartSeries> getSeries() {
        return points;
    }

    @Override
    public List<String> getLabels() {
        return labels;
    }

    @Override
    public String formatValue(double rate) {
        return String.format("%.4f", rate) + "%";
    }

    @Override
    public void setSeries(List<ChartSeries> series) {
        // Replaces the list's contents in place rather than the list itself; a null series just
        // empties it.
        points.clear();
        if (series != null) {
            points.addAll(series);
        }
    }

    @Override
    public void setLabels(List<String> endLabels) {
        // endLabels needs at least two entries; only the first two are read.
        String rng_first = endLabels.get(0);
        String rng_last = endLabels.get(1);
        labels.set(0, rng_first);
        labels.set(7, rng_last);
    }

    @Override
    public double getMax() {
        // Base max 2 and min 1 give a span of 1, so the top is 1/0.3 + 2 ≈ 5.33 here and, in
        // getMin, the bottom is -1/0.3 + 1 ≈ -2.33.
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
