/*
 * Shows a list of text tips as one horizontally scrolling line and resizes a spacer view passed in
 * by the caller to match. setTips clears any earlier content, joins the tips into a single string,
 * and places it in a marquee text view inside a tinted strip of fixed height. With no tips it adds
 * nothing and only sets the spacer to space_normal height, so repeated calls can switch the spacer
 * between its two heights.
 */
package com.sollenex.fund.trade.holding.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ui.widget.CustomMarqueeTextView;

import java.util.List;

public class HoldingTips extends LinearLayout {
    public HoldingTips(Context context) {
        super(context);
    }

    public HoldingTips(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HoldingTips(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setTips(List<String> tips, View spaceView) {
        // Clearing first lets setTips be called again with new tips without stacking a second
        // strip.
        removeAllViews();
        if (tips == null || tips.size() == 0) {
            if (spaceView != null) {
                ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = ResourceHelper.getDimensionPixelOffset(
                            R.dimen.space_normal);
                    spaceView.setLayoutParams(layoutParams);
                }
            }
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < tips.size(); i++) {
            String tip = tips.get(i);
            // Seven spaces separate neighbouring tips, with none after the last: ["A", "B"] gives
            // "A       B".
            if (i != tips.size() - 1) {
                stringBuilder.append(tip + "       ");
            } else {
                stringBuilder.append(tip);
            }
        }
        String str = stringBuilder.toString();

        FrameLayout tipLayout = new FrameLayout(getContext());
        tipLayout.setBackgroundColor(ResourceHelper.getColor(R.color.background_selected));
        tipLayout.setMinimumHeight(ResourceHelper.getDimensionPixelSize(R.dimen.space_forty));
        CustomMarqueeTextView tipView = new CustomMarqueeTextView(getContext());
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ResourceHelper.getDimensionPixelOffset(R.dimen.text_size_small));
        tipView.setTextColor(ResourceHelper.getColor(R.color.text_light));
        tipView.setGravity(Gravity.CENTER);
        tipView.setText(str);
        // A marquee only scrolls while the text view is on a single line and focused or selected,
        // hence the single-line, focus-in-touch-mode and requestFocus calls that follow.
        tipView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tipView.setSingleLine(true);
        tipView.setMarqueeRepeatLimit(999);
        tipView.setFocusableInTouchMode(true);
        tipView.requestFocus();
        tipView.setClickable(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ResourceHelper.getDimensionPixelOffset(R.dimen.space_five);
        layoutParams.rightMargin = ResourceHelper.getDimensionPixelOffset(R.dimen.space_five);
        layoutParams.gravity = Gravity.CENTER;
        tipLayout.addView(tipView, layoutParams);

        // The strip is space_fifty tall, and the spacer height set below adds that same
        // space_fifty to space_stock_holding.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelOffset(R.dimen.space_fifty));
        tipLayout.setLayoutParams(layoutParams1);
        addView(tipLayout);

        if (spaceView != null) {
            ViewGroup.LayoutParams layoutParams2 = spaceView.getLayoutParams();
            // A spacer without layout parameters keeps its current height, here and in the empty
            // case.
            if (layoutParams2 != null) {
                layoutParams2.height = ResourceHelper.getDimensionPixelOffset(R.dimen.space_stock_holding) + ResourceHelper.getDimensionPixelSize(R.dimen.space_fifty);
                spaceView.setLayoutParams(layoutParams2);
            }
        }
    }
}
