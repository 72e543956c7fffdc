package com.sollenex.fund.analyse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.commonlib.ViewInflater;

/**
 * 分析页面折线图下方的月份视图
 */
public class AnalyseMonthView extends FrameLayout {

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

}
