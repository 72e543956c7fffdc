package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position to optional public listeners and can stop taking
 * touch scrolling (pageScrollEnabled false).
 */
public class SBScrollView extends ScrollView {
    /** Told when the view reaches the top (true) or leaves it (false). */
    public ScrollListener scrollListener;
    /** Told every vertical position change (new y, old y). */
    public OnScrollListener onScrollListener;
    public ScrollChangeListener scrollChangeListener;
    public PositionListener positionListener;
    public boolean pageScrollEnabled = true;
    private boolean atTop = true;

    public interface ScrollListener {
        void onScroll(boolean isTop);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY, int oldScrollY);
    }

    public interface ScrollChangeListener {
        void onScrollChanged(int position, int oldPosition);
    }

    public interface PositionListener {
        void onPositionChanged(int y, int lastY);
    }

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
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, oldt);
        }
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(t, oldt);
        }
        if (positionListener != null) {
            positionListener.onPositionChanged(t, oldt);
        }
        boolean top = t <= 0;
        if (top != atTop) {
            atTop = top;
            if (scrollListener != null) {
                scrollListener.onScroll(top);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pageScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pageScrollEnabled && super.onTouchEvent(ev);
    }
}
