/*
 * Shows a two-tab header for a ranking list and reports which order the user picks. initView
 * inflates the layout, binds the two tabs and gives each a click handler. A click first restyles
 * both tabs through updateHighlight and then passes an order code to the listener: "1" for the
 * increase tab and "2" for the decrease tab. The listener can be set through the public field or
 * setListener and may stay null, in which case clicks only change the highlight.
 */
package com.sollenex.fund.account.analyse;

import com.sollenex.fund.R;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

/**
 * 分析页面中的榜单页面标题
 */
public class AnalyseRankTitle extends LinearLayout {

    @BindView(R.id.increase)
    TextView mIncrease;

    @BindView(R.id.decrease)
    TextView mDecrease;

    public OnRankOrderChangeListener listener;

    public AnalyseRankTitle(Context context) {
        super(context);
        initView();
    }

    public AnalyseRankTitle(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * No tab is highlighted here, so until updateHighlight is first called the tabs look as the
     * layout defines them.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceHelper.getColor(R.color.color_ffffff));
        ViewInflater.inflate(R.layout.analyse_rank_title, this);
        ButterKnife.bind(this);
        mIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                updateHighlight(true);
                if (listener != null) {
                    listener.onRankOrderChanged("1");
                }
            }
        });
        mDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                updateHighlight(false);
                if (listener != null) {
                    listener.onRankOrderChanged("2");
                }
            }
        });
    }

    /**
     * Always sets both tabs: the chosen one gets color_red text and a selected background, the
     * other color_d85940 text and an unselected background, so each call fully replaces the
     * previous state whichever way it went.
     */
    public final void updateHighlight(boolean isIncrease) {
        if (isIncrease) {
            mIncrease.setTextColor(ResourceHelper.getColor(R.color.color_red));
            mIncrease.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.sale_selected));
            mDecrease.setTextColor(ResourceHelper.getColor(R.color.color_d85940));
            mDecrease.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.tab_unselected));
        } else {
            mIncrease.setTextColor(ResourceHelper.getColor(R.color.color_d85940));
            mIncrease.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.tab_unselected_left));
            mDecrease.setTextColor(ResourceHelper.getColor(R.color.color_red));
            mDecrease.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.sale_up_selected));
        }
    }

    public final void setListener(OnRankOrderChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRankOrderChangeListener {
        void onRankOrderChanged(String order);
    }
}
