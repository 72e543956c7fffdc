package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports vertical scroll offset and vertical overscroll to optional public
 * listeners.
 */
public class SBScrollView extends ScrollView {
    public ScrollListener scrollListener;
    public OverScrollListener overScrollListener;

    public SBScrollView(Context context) {
        super(context);
    }

    public SBScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SBScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void fling(int velocity) {
        super.fling(velocity);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new top offset t is passed; horizontal and old offsets are dropped.
            scrollListener.onScroll(t);
        }
    }

    @Override
    protected void onOverScrolled(int dx, int dy, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(dx, dy, clampedX, clampedY);
        // Fires only when there is vertical movement; clampedY is true when the scroll hit an
        // edge.
        if (overScrollListener != null && dy != 0) {
            overScrollListener.onOverScroll(clampedY);
        }
    }
}
