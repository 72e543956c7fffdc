package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page dots: the selected page shows the selected drawable, the others the normal one.
 */
public class CircleIndicator extends LinearLayout {
    private int selectedRes;
    private int normalRes;
    private int selectedIndex;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * A resource id of 0 leaves the dots without an image, because refresh only sets non-zero ids.
     */
    public final void setDrawables(int selectedRes, int normalRes) {
        this.selectedRes = selectedRes;
        this.normalRes = normalRes;
        refresh();
    }

    /**
     * Rebuilds all dots. An index past the new count falls back to the first dot, and a count of 0
     * or less leaves no dots.
     */
    public final void setCount(int count) {
        removeAllViews();
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 3dp on each side, so neighbouring dots sit 6dp apart.
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            addView(dot, lp);
        }
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        refresh();
    }

    /**
     * Not range-checked: an index outside 0..count-1 leaves every dot on the normal drawable.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            int res = i == selectedIndex ? selectedRes : normalRes;
            if (res != 0) {
                ((ImageView) getChildAt(i)).setImageResource(res);
            }
        }
    }
}
