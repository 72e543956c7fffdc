/*
 * Derives the shared chart numbers from whatever series and labels a subclass supplies. The point
 * count is the longest series, and the value range is scanned across every point of every series.
 * Subclasses provide storage, formatting and the division count. They may widen getMax and getMin
 * by calling these versions for the raw extremes.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;

import java.util.List;

public abstract class AbstractChartData implements ChartData {

    @Override
    public int getPointCount() {
        // Series may differ in length, so the count is the longest one. Sizes 5 and 8 give 8, and
        // no series gives 0.
        int pointCount = 0;
        for (ChartSeries p : getSeries()) {
            int size = p.data.size();
            if (size > pointCount) {
                pointCount = size;
            }
        }
        return pointCount;
    }

    @Override
    public double getMax() {
        // Starts at -Double.MAX_VALUE rather than Double.MIN_VALUE, because Double.MIN_VALUE is
        // the smallest positive double. With no points the result stays -Double.MAX_VALUE.
        double max = -Double.MAX_VALUE;
        for (ChartSeries p : getSeries()) {
            for (double value : p.data) {
                if (value > max) {
                    max = value;
                }
            }
        }
        return max;
    }

    @Override
    public double getMin() {
        // With no points this stays Double.MAX_VALUE, so min ends up above max.
        double min = Double.MAX_VALUE;
        for (ChartSeries p : getSeries()) {
            for (double value : p.data) {
                if (value < min) {
                    min = value;
                }
            }
        }
        return min;
    }

    @Override
    public int getLastIndex() {
        // Empty labels give -1.
        return getLabels().size() - 1;
    }

    @Override
    public String getEmptyText() {
        return ResourceHelper.getString(R.string.no_data);
    }

    public abstract void setSeries(List<ChartSeries> series);

    public abstract void setLabels(List<String> labels);

    @Override
    public final int getPadding() {
        return ResourceHelper.getDimensionPixelSize(R.dimen.common_10dp);
    }

    @Override
    public boolean isRelativeScale() {
        return true;
    }

    @Override
    public boolean hasEndPoint() {
        return false;
    }
}
