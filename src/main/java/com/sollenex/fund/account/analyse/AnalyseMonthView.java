package com.sollenex.fund.account.analyse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 分析页面折线图下方的月份视图: one month's gain as a bar above (gain) or below (loss) a shared
 * center line, with the amount and the month.
 */
public class AnalyseMonthView extends FrameLayout {
    /** Height of a full bar, for the month with the largest gain or loss on its side. */
    static final int BAR_HEIGHT_DP = 60;

    View topGain;
    TextView topGainText;
    View bottomGain;
    TextView bottomGainText;
    TextView dateText;

    public AnalyseMonthView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.analyse_earn_month_view, this, true);
        topGain = findViewById(R.id.top_gain);
        topGainText = (TextView) findViewById(R.id.top_gain_text);
        bottomGain = findViewById(R.id.bottom_gain);
        bottomGainText = (TextView) findViewById(R.id.bottom_gain_text);
        dateText = (TextView) findViewById(R.id.date);
    }

    /**
     * ratio is this month's share (0..1) of the largest value on its side; max and min are the
     * largest gain and loss of all months: the amount row of a side no month reaches is hidden.
     */
    public final void updateGainBar(double ratio, double profit, long statDate, double max, double min) {
        int full = ResourceHelper.dpToPx(BAR_HEIGHT_DP);
        int barHeight = Double.isNaN(ratio) ? 0 : (int) (full * ratio);
        boolean gain = profit >= 0.0d;
        String amount = String.format(Locale.CHINA, "%.2f", profit);

        topGain.getLayoutParams().height = gain ? barHeight : 0;
        topGain.setBackgroundColor(ResourceHelper.getColor(R.color.dj_fund_up));
        topGainText.setText(gain ? amount : "");
        topGainText.setVisibility(max > 0.0d ? VISIBLE : GONE);

        bottomGain.getLayoutParams().height = gain ? 0 : barHeight;
        bottomGain.setBackgroundColor(ResourceHelper.getColor(R.color.dj_fund_down));
        bottomGainText.setText(gain ? "" : amount);
        bottomGainText.setVisibility(min < 0.0d ? VISIBLE : GONE);

        dateText.setText(new SimpleDateFormat("M月", Locale.CHINA).format(new Date(statDate)));
        requestLayout();
    }
}
