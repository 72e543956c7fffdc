/*
 * The read-only contract a chart uses to get series, labels, value range, divisions, padding,
 * scale and end-point flags, value text and empty-state text.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import java.util.List;

public interface ChartData {

    List<ChartSeries> getSeries();

    List<String> getLabels();

    int getPointCount();

    int getLastIndex();

    double getMax();

    double getMin();

    int getDivisionCount();

    int getPadding();

    boolean isRelativeScale();

    String formatValue(double point);

    String getEmptyText();

    boolean hasEndPoint();

}
