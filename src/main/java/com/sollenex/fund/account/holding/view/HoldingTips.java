/*
 * Shows a single alert strip built from a list of tip strings, hiding itself when there is nothing
 * to show. The layout is inflated in each constructor, and bindViews runs only after inflation so
 * that the lookups find the children.
 */
package com.sollenex.fund.account.holding.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ViewInflater;

import java.util.List;

public class HoldingTips extends LinearLayout {

    protected ImageView icon;
    protected TextView tipText;
    protected LinearLayout tipContainer;

    public HoldingTips(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public HoldingTips(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        ViewInflater.inflate(R.layout.layout_alert_tip, this);
        bindViews();
    }

    /**
     * Null or empty input sets GONE, which frees the layout space. Otherwise the tips are joined
     * in order with no separator, so ["A", "B"] displays as "AB".
     */
    public final void setTips(List<String> tips) {
        if (tips != null && tips.size() != 0) {
            this.setVisibility(View.VISIBLE);
            SpannableStringBuilder tipsStr = new SpannableStringBuilder();
            for (int i = 0, size = tips.size(); i < size; i++) {
                tipsStr.append(tips.get(i));
            }
            tipText.setText(tipsStr.toString());
        } else {
            this.setVisibility(GONE);
        }
    }

    private void bindViews() {
        icon = findViewById(R.id.iv_tip_icon);
        tipText = findViewById(R.id.tv_pay_channel_block_tips);
        tipContainer = findViewById(R.id.tip_container);
    }
}
