package com.sollenex.fund.account.analyse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;

/**
 * 分析页面中的榜单标题: the rising ("1") and falling ("2") tabs above the profit ranking.
 */
public class AnalyseRankTitle extends LinearLayout {
    TextView increaseTab;
    TextView decreaseTab;
    /** May stay null; a tap then only moves the highlight. */
    OnRankSelectListener listener;

    public AnalyseRankTitle(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceHelper.getColor(R.color.color_ffffff));
        LayoutInflater.from(context).inflate(R.layout.analyse_rank_title, this, true);
        increaseTab = (TextView) findViewById(R.id.increase);
        decreaseTab = (TextView) findViewById(R.id.decrease);
        increaseTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIncreaseTab(true);
                if (listener != null) {
                    listener.onRankSelected("1");
                }
            }
        });
        decreaseTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIncreaseTab(false);
                if (listener != null) {
                    listener.onRankSelected("2");
                }
            }
        });
    }

    public final void setListener(OnRankSelectListener listener) {
        this.listener = listener;
    }

    /** Exactly one tab is styled as selected. */
    public final void selectIncreaseTab(boolean isIncrease) {
        if (isIncrease) {
            increaseTab.setTextColor(ResourceHelper.getColor(R.color.color_red));
            increaseTab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.sale_selected));
            decreaseTab.setTextColor(ResourceHelper.getColor(R.color.color_d85940));
            decreaseTab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.tab_unselected));
        } else {
            increaseTab.setTextColor(ResourceHelper.getColor(R.color.color_d85940));
            increaseTab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.tab_unselected_left));
            decreaseTab.setTextColor(ResourceHelper.getColor(R.color.color_red));
            decreaseTab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.sale_up_selected));
        }
    }

    public interface OnRankSelectListener {
        void onRankSelected(String item);
    }
}
