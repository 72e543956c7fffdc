package com.sollenex.fund.account.analyse;

import com.sollenex.fund.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 分析页面折线图下方的月份视图
 */
public class AnalyseMonthView extends FrameLayout {
    /** Height of a full bar, for the month with the largest gain or loss on its side. */
    static final int BAR_HEIGHT_DP = 60;

    @BindView(R.id.center_line)
    View mCenterLine;

    @BindView(R.id.top_gain)
    View mTopGain;

    @BindView(R.id.top_gain_text)
    TextView mTopGainText;

    @BindView(R.id.bottom_gain)
    View mBottomGain;

    @BindView(R.id.bottom_gain_text)
    TextView mBottomGainText;

    @BindView(R.id.date)
    TextView mDate;

    public AnalyseMonthView(Context context) {
        super(context);
        initView();
    }

    public AnalyseMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come before bind, because binding looks up children of this view and fails
     * when one is missing.
     */
    private void initView() {
        ViewInflater.inflate(R.layout.analyse_earn_month_view, this);
        ButterKnife.bind(this);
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

        mTopGain.getLayoutParams().height = gain ? barHeight : 0;
        mTopGain.setBackgroundColor(ResourceHelper.getColor(R.color.dj_fund_up));
        mTopGainText.setText(gain ? amount : "");
        mTopGainText.setVisibility(max > 0.0d ? VISIBLE : GONE);

        mBottomGain.getLayoutParams().height = gain ? 0 : barHeight;
        mBottomGain.setBackgroundColor(ResourceHelper.getColor(R.color.dj_fund_down));
        mBottomGainText.setText(gain ? "" : amount);
        mBottomGainText.setVisibility(min < 0.0d ? VISIBLE : GONE);

        mDate.setText(new SimpleDateFormat("M月", Locale.CHINA).format(new Date(statDate)));
        requestLayout();
    }
}
