/*
 * Draws a row of four period tabs (month, half year, year, all) and marks at most one of them.
 * Each tab is a container whose click handler calls selectPeriod with a period code, "1m", "6m",
 * "1y" or "all", and then passes the same code to listener if one is set. selectPeriod restyles
 * all four tabs at once: the chosen label gets the selected style, red color and a visible
 * underline, and the other three get the unselected style, grey color and a hidden underline.
 * Nothing is selected at construction; selectPeriod, which is package-private, is the way to show
 * a starting period.
 */
package com.sollenex.fund.analyse;

import com.sollenex.fund.R;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

/**
 * 分析页面 sticky title
 */
public class AnalyseStickHeader extends FrameLayout {

    @BindView(R.id.month)
    TextView mMonth;

    @BindView(R.id.month_line)
    View mMonthLine;

    @BindView(R.id.month_container)
    LinearLayout mMonthContainer;

    @BindView(R.id.half_year)
    TextView mHalfYear;

    @BindView(R.id.half_year_line)
    View mHalfYearLine;

    @BindView(R.id.half_year_container)
    LinearLayout mHalfYearContainer;

    @BindView(R.id.year)
    TextView mYear;

    @BindView(R.id.year_line)
    View mYearLine;

    @BindView(R.id.year_container)
    LinearLayout mYearContainer;

    @BindView(R.id.all)
    TextView mAll;

    @BindView(R.id.all_line)
    View mAllLine;

    @BindView(R.id.all_container)
    LinearLayout mAllContainer;

    /**
     * Public and set directly, as there is no setter; when it is null, clicks still change the
     * highlight but report nothing.
     */
    public OnPeriodChangeListener listener;

    public AnalyseStickHeader(@NonNull Context context) {
        super(context);
        initView();
    }

    public AnalyseStickHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnalyseStickHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated and bound before the listeners are attached, since the
     * containers are only non-null after ButterKnife.bind.
     */
    private void initView() {
        ViewInflater.inflate(R.layout.analyse_stick_view, this);
        ButterKnife.bind(this);
        // Each handler updates the look first and notifies second, so a listener that reads the
        // tab state sees the new selection.
        mMonthContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectPeriod("1m");
                if (listener != null) {
                    listener.onPeriodChanged("1m");
                }
            }
        });
        mHalfYearContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectPeriod("6m");
                if (listener != null) {
                    listener.onPeriodChanged("6m");
                }
            }
        });
        mYearContainer.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectPeriod("1y");
                if (listener != null) {
                    listener.onPeriodChanged("1y");
                }
            }
        });
        mAllContainer.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectPeriod("all");
                if (listener != null) {
                    listener.onPeriodChanged("all");
                }
            }
        });
    }

    /**
     * Takes one of the four codes the click handlers use. The case bodies differ only in which
     * label gets the selected treatment, so adding a tab means adding its views to every case. A
     * null interval throws NullPointerException from the string switch.
     */
    final void selectPeriod(String interval) {
        switch (interval) {
        case "1m": {
            // setTextColor follows setTextAppearance so the explicit color replaces any color the
            // style may set; swapping the two calls would let the style decide the color.
            mMonth.setTextAppearance(getContext(), R.style.analyse_stick_header_text_selected);
            mMonth.setTextColor(ResourceHelper.getColor(R.color.color_d7101e));
            mMonthLine.setVisibility(VISIBLE);
            mHalfYear.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mHalfYear.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            // INVISIBLE rather than GONE keeps the underline's space, so the layout keeps its size
            // and the tabs stay in place when the selection moves.
            mHalfYearLine.setVisibility(INVISIBLE);
            mYear.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mYear.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mYearLine.setVisibility(INVISIBLE);
            mAll.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mAll.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mAllLine.setVisibility(INVISIBLE);
            break;
        }
        // Same pattern for the half-year tab: only mHalfYear and mHalfYearLine get the selected
        // style, red color and visible line.
        case "6m": {
            mMonth.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mMonth.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mMonthLine.setVisibility(INVISIBLE);
            mHalfYear.setTextAppearance(getContext(), R.style.analyse_stick_header_text_selected);
            mHalfYear.setTextColor(ResourceHelper.getColor(R.color.color_d7101e));
            mHalfYearLine.setVisibility(VISIBLE);
            mYear.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mYear.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mYearLine.setVisibility(INVISIBLE);
            mAll.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mAll.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mAllLine.setVisibility(INVISIBLE);
            break;
        }
        // For "1y" the year tab is marked, and the month, half-year and all tabs are reset to
        // grey.
        case "1y": {
            mMonth.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mMonth.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mMonthLine.setVisibility(INVISIBLE);
            mHalfYear.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mHalfYear.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mHalfYearLine.setVisibility(INVISIBLE);
            mYear.setTextAppearance(getContext(), R.style.analyse_stick_header_text_selected);
            mYear.setTextColor(ResourceHelper.getColor(R.color.color_d7101e));
            mYearLine.setVisibility(VISIBLE);
            mAll.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mAll.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mAllLine.setVisibility(INVISIBLE);
            break;
        }
        // For "all" the last tab is marked and the other three are reset.
        case "all": {
            mMonth.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mMonth.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mMonthLine.setVisibility(INVISIBLE);
            mHalfYear.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mHalfYear.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mHalfYearLine.setVisibility(INVISIBLE);
            mYear.setTextAppearance(getContext(), R.style.analyse_stick_header_text_unselected);
            mYear.setTextColor(ResourceHelper.getColor(R.color.color_999999));
            mYearLine.setVisibility(INVISIBLE);
            mAll.setTextAppearance(getContext(), R.style.analyse_stick_header_text_selected);
            mAll.setTextColor(ResourceHelper.getColor(R.color.color_d7101e));
            mAllLine.setVisibility(VISIBLE);
            break;
        }
        // Any other code, such as "3m" or a differently cased "1M", lands here and leaves every
        // tab as it was.
        default:
        }

    }
}
