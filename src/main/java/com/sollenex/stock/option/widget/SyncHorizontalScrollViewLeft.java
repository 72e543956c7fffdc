/*
 * Syncs a horizontal scroll view with its group when the user scrolls it: every view in the
 * group's leftScrollViews, and headerScrollView, moves to the same x, while every view in
 * rightScrollViews, and contentScrollView, moves to the mirrored x. The userScrolling flag
 * separates user scrolls from programmatic ones. It is cleared on each peer before that peer is
 * scrolled, so the peer's own callback only re-arms the flag instead of syncing back. No syncing
 * happens until syncGroup is assigned.
 */
package com.sollenex.stock.option.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.sollenex.stock.option.adapter.OptionChainAdapter;

/**
 * 与右侧列表反向同步滚动的横向滚动view
 */

public class SyncHorizontalScrollViewLeft extends HorizontalScrollView {

    // 同步滚动的分组
    public OptionChainAdapter syncGroup;
    // 是否由用户触发的滚动
    public boolean userScrolling;

    public SyncHorizontalScrollViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new view jumps to its right end after layout only while OptionChainAdapter.enabled is
        // false, and the first synced scroll in either class sets it true.
        if (!OptionChainAdapter.enabled) {
            post(new Runnable() {
                @Override
                public void run() {
                    //滚动到最右侧
                    fullScroll(View.FOCUS_RIGHT);
                    userScrolling = false;
                }
            });
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //        只处理用户触发的滚动，避免互相回调导致StackOverflow
        if (syncGroup != null && userScrolling) {
            int index;
            OptionChainAdapter.enabled = true;
            // Stays 0 when leftScrollViews is empty, which sends every right view to its far end.
            int mLastScrollPosition = 0;
//            让同步的view都滚到相同位置
            for (index = 0; index < syncGroup.leftScrollViews.size(); index++) {
                // Keeps the new scroll position l for mirroring the right rows.
                mLastScrollPosition = l;
                syncGroup.leftScrollViews.get(index).userScrolling = false;
                syncGroup.leftScrollViews.get(index).scrollTo(l, t);
                syncGroup.selectedPosition = l;
                syncGroup.scrollOffset = t;
                syncGroup.headerScrollView.scrollTo(l, 0);
            }
            for (index = 0; index < syncGroup.rightScrollViews.size(); index++) {
                //右边需要反向滚动,滚到相反的位置
                int newX = syncGroup.rightScrollViews.get(index).getChildAt(0).getMeasuredWidth() - syncGroup.rightScrollViews.get(index).getMeasuredWidth() - mLastScrollPosition;
                syncGroup.rightScrollViews.get(index).userScrolling = false;
                syncGroup.rightScrollViews.get(index).scrollTo(newX, t);
                syncGroup.strikeIndex = newX;
                syncGroup.scrollX = t;
                syncGroup.contentScrollView.scrollTo(newX, 0);
            }
        } else {
            userScrolling = true;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        userScrolling = true;
        return super.onTouchEvent(ev);
    }
}
