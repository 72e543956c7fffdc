package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title with an optional smaller subtitle under it, both centered.
 */
public class TwolineTextView extends LinearLayout {
    public final TextView titleView;
    public final TextView subtitleView;

    public TwolineTextView(Context context) {
        this(context, null);
    }

    public TwolineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Always added. Hide it with GONE when there is no subtitle, since an empty TextView still
        // takes a line of height.
        subtitleView = new TextView(context);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the same color on both lines; use titleView and subtitleView to set them apart.
     */
    public void setTextColor(int color) {
        titleView.setTextColor(color);
        subtitleView.setTextColor(color);
    }
}
