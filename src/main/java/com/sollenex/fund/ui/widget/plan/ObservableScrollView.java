/*
 * A ScrollView that tracks touch state and scroll direction, but only while a scroll listener is
 * present. Touch flags are set when ACTION_DOWN passes through onInterceptTouchEvent and cleared
 * on UP or CANCEL in onTouchEvent. onScrollChanged stores the new vertical offset, clears
 * touchStarted on the first scroll after a down, and compares the offset with the previous one to
 * record the direction. Fling velocity is scaled by flingScale before ScrollView handles it.
 */
package com.sollenex.fund.ui.widget.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.sollenex.android.foundation.c.Logger2;

public class ObservableScrollView extends ScrollView {

    // 上次的scrollY
    private int previousScrollY;
    // 当前的scrollY
    private int currentScrollY;

    // 是否正处于touch down状态
    private boolean touchStarted = false;
    // 是否正处于touching状态（touch down后的move状态）
    private boolean touching = false;
    // 是否正处于pressed状态（touch down后与touch up前 ，之中）
    private boolean wasPressed = false;
    // 滚动方向（上滚、下滑、无）
    private int scrollDirection = SCROLL_DIRECTION_NONE;
    // ScrollListener
    private ScrollListener scrollListener;
    // fling scale
    private float flingScale = 1f;

    // 滚动方向：无
    private static final int SCROLL_DIRECTION_NONE = 2;
    // 滚动方向：上滑
    private static final int SCROLL_DIRECTION_UP = 1;
    // 滚动方向：下滑
    private static final int SCROLL_DIRECTION_DOWN = 3;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasScrollListener()) {
            return super.onInterceptTouchEvent(ev);
        }

        // ACTION_DOWN is caught in the intercept pass because a ViewGroup offers every down event
        // to onInterceptTouchEvent. onTouchEvent may never see the down when a child consumes the
        // touch.
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            touching = true;
            touchStarted = true;
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!hasScrollListener()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        // UP and CANCEL both end the gesture, so a cancelled touch resets the flags exactly as a
        // lift does.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            wasPressed = false;
            touching = false;
            break;

        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (!hasScrollListener()) {
            return;
        }

        currentScrollY = t;

        if (touchStarted) {
            touchStarted = false;
        }

        // Direction follows the offset. A growing scrollY (previous 100, new 140) records UP and a
        // shrinking one records DOWN. An equal value keeps the last direction instead of returning
        // to NONE.
        if (previousScrollY < t) {
            scrollDirection = SCROLL_DIRECTION_UP;
        } else if (previousScrollY > t) {
            scrollDirection = SCROLL_DIRECTION_DOWN;
        }

        // previousScrollY only advances while a listener exists. The first comparison after that
        // starts from the last stored value, which is 0 initially.
        previousScrollY = t;
    }

    @Override
    public void fling(int velocityY) {
        Logger2.log("fling=" + velocityY);
        Logger2.log("fixed fling=" + velocityY * flingScale);
        // The scaled velocity is truncated toward zero by the int cast. With flingScale 0.5, a
        // velocity of 3001 becomes 1500. With the default scale of 1, the velocity passes through
        // unchanged.
        super.fling((int) (velocityY * flingScale));
    }

    /**
     * 是否存在ScrollListener
     */
    private boolean hasScrollListener() {
        return scrollListener != null;
    }

}
