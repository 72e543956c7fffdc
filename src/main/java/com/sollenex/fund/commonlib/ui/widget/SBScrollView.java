/*
 * Scroll view that reports each vertical scroll change to up to four listeners and separately
 * signals when the top edge is reached or left. onScrollChanged passes the new and old offsets to
 * every listener that is set, then compares the new offset with the remembered top state. Touch
 * scrolling can be switched off through pageScrollEnabled, and over-scroll events are forwarded
 * with their edge flag.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SBScrollView extends ScrollView {
    /**
     * Receives both callbacks: the offset on every change, and the boolean only when the top state
     * flips.
     */
    public ScrollListener scrollListener;
    public OverScrollListener overScrollListener;
    /** Told every vertical position change (new y, old y). */
    public OnScrollListener onScrollListener;
    public ScrollChangeListener scrollChangeListener;
    public PositionListener positionListener;
    /**
     * When false, both touch methods return false without calling super, so dragging does not
     * scroll the view.
     */
    public boolean pageScrollEnabled = true;
    /**
     * Starts true to match an unscrolled view, so the first move away from the top reports false.
     */
    private boolean atTop = true;

    /** Told when the view reaches the top (true) or leaves it (false); may also take each offset. */
    public interface ScrollListener {
        void onScroll(boolean isTop);

        default void onScroll(int scrollY) {
        }
    }

    public interface OverScrollListener {
        void onOverScroll(boolean clampedY);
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
    public void fling(int velocity) {
        super.fling(velocity);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, oldt);
        }
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(t, oldt);
        }
        if (positionListener != null) {
            positionListener.onPositionChanged(t, oldt);
        }
        // Offsets at or below zero count as the top; for example scrolling from 0 to 40 flips
        // atTop to false and calls onScroll(false), and returning to 0 calls onScroll(true).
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

    @Override
    protected void onOverScrolled(int dx, int dy, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(dx, dy, clampedX, clampedY);
        // Fires when away from the top or when the scroll hit an edge; clampedY is true when the
        // scroll hit an edge.
        if (overScrollListener != null && (dy != 0 || clampedY)) {
            overScrollListener.onOverScroll(clampedY);
        }
    }
}
