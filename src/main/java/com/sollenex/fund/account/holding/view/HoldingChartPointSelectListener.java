/*
 * Fills the chart's info panel when a point on the line chart is selected and switches to the
 * empty view when the selection is cleared. The panel shows the point title, the net value to four
 * decimals and the change to two decimals with a sign, coloured by direction and set in a medium
 * typeface; for pf charts the change line is hidden.
 */
package com.sollenex.fund.account.holding.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.ui.span.CustomTypefaceSpan;
import com.sollenex.fund.commonlib.ui.widget.chart.LineChartView;
import com.sollenex.fund.djbasiclib.utils.FontUtils;

public final class HoldingChartPointSelectListener implements LineChartView.OnPointSelectListener {
    final HoldingChart chart;
    final TextView titleView;
    final TextView netValueView;
    final TextView growthView;
    final View dataView;
    final View emptyView;

    public HoldingChartPointSelectListener(HoldingChart chart, TextView titleView, TextView netValueView, TextView growthView, View dataView, View emptyView) {
        this.chart = chart;
        this.titleView = titleView;
        this.netValueView = netValueView;
        this.growthView = growthView;
        this.dataView = dataView;
        this.emptyView = emptyView;
    }

    @Override
    public void onTextPointSelected(String title, String netValue, double percentage, boolean checked) {
        if (checked) {
            titleView.setText(title);
            // An empty net value shows "--"; otherwise the value must parse as a double, so
            // "1.23456" shows as 1.2346 and a non-numeric string throws NumberFormatException.
            if (TextUtils.isEmpty(netValue)) {
                netValueView.setText("净值 " + "--");
            } else {
                netValueView.setText("净值 " + String.format("%.4f", Double.parseDouble(netValue)));
            }
            if (Double.isNaN(percentage)) {
                growthView.setText("涨幅 " + "--");
            } else {
                // Positive values get a plus sign, so 3.456 gives "+3.46%"; zero gives "0.00%" and
                // negatives keep their own minus sign.
                String percentageStr = "";
                if (percentage > 0) {
                    percentageStr = String.format("+%.2f", percentage) + "%";
                } else {
                    percentageStr = String.format("%.2f", percentage) + "%";
                }
                SpannableString s = new SpannableString("涨幅 " + percentageStr);
                ForegroundColorSpan cs = new ForegroundColorSpan(
                        ColorUtil.colorForChange(percentage));
                // Both spans cover only the number, found by indexOf in the full text, so the
                // label prefix keeps its default colour and typeface.
                s.setSpan(cs, s.toString().indexOf(percentageStr),
                        s.toString().indexOf(percentageStr)
                                + percentageStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new CustomTypefaceSpan(percentageStr,
                                FontUtils.getMediumTypeface(chart.getContext())),
                        s.toString().indexOf(percentageStr),
                        s.toString().indexOf(percentageStr)
                                + percentageStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                growthView.setText(s);
            }
            // The text is still set above, but pf charts hide the change line.
            if (ProductBatch.isPfType(chart.type)) growthView.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            dataView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPointSelected(String title, double value, double percentage, boolean checked) {

    }
}
