/*
 * Updates the header above the holding chart as the crosshair moves. It shows the point's time,
 * its net value and its coloured change percentage, or swaps the chart for its empty view. The
 * boolean argument picks between the two paths. The time goes to titleView, the net value to
 * navView with a "净值 " prefix, and the change to rateView with a "涨幅 " prefix. The colour comes
 * from ColorUtil.getChangeColor(percentage).
 */
package com.sollenex.fund.trade.holding.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.ui.widget.chart.ChartTouchListener;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;

public final class HoldingChart$9 implements ChartTouchListener {
    final HoldingChart chart;
    final View chartEmpty;
    final View chartView;
    final TextView navView;
    final TextView rateView;
    final TextView titleView;

    public HoldingChart$9(HoldingChart chart, TextView textView, TextView textView2, TextView textView3, View view, View view2) {
        this.chart = chart;
        this.titleView = textView;
        this.navView = textView2;
        this.rateView = textView3;
        this.chartView = view;
        this.chartEmpty = view2;
    }

    @Override
    public final void onCrosshairMoved(String time, String nav, double percentage, boolean naNessage) {
        // When the flag is false no text is touched; only the chart is hidden and the empty view
        // shown.
        if (naNessage) {
            this.titleView.setText(time);
            TextView textView = this.navView;
            String str = "净值 ";
            // A null or empty nav is shown as "--".
            if (TextUtils.isEmpty(nav)) {
                nav = "--";
            }
            textView.setText(str + nav);
            // A NaN percentage is shown as "--" and gets no colour span.
            if (Double.isNaN(percentage)) {
                TextView textView2 = this.rateView;
                str = "涨幅 ";
                textView2.setText(str + "--");
            } else {
                String format;
                // Only positive values get an explicit plus, since %.2f already prints the minus.
                // For example 1.234 gives "+1.23%", -0.5 gives "-0.50%" and 0 gives "0.00%".
                if (percentage > 0.0d) {
                    format = String.format("+%.2f", new Object[]{Double.valueOf(percentage)});
                    format = new StringBuilder().append(format).append("%").toString();
                } else {
                    format = String.format("%.2f", new Object[]{Double.valueOf(percentage)});
                    format = new StringBuilder().append(format).append("%").toString();
                }
                Spannable wordtoSpan = new SpannableString("涨幅 " + format);
                // The span covers only the number and percent sign, located by indexOf after the
                // label. For "涨幅 +1.23%" that is chars 3 to 9. 33 is
                // Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
                wordtoSpan.setSpan(new ForegroundColorSpan(ColorUtil.getChangeColor(percentage)), wordtoSpan.toString().indexOf(format), format.length() + wordtoSpan.toString().indexOf(format), 33);
                this.rateView.setText(wordtoSpan);
            }
            // 0 is View.VISIBLE and 8 is View.GONE; the chart and its empty view are always
            // toggled as a pair.
            this.chartView.setVisibility(0);
            this.chartEmpty.setVisibility(8);
            return;
        }
        this.chartView.setVisibility(8);
        this.chartEmpty.setVisibility(0);
    }
}
