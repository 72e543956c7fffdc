package com.sollenex.fund.ui.widget;

import com.sollenex.fund.commonlib.ui.widget.SBScrollView;

/**
 * Told by {@link SBScrollView} of each new vertical scroll offset.
 */
public interface ScrollListener extends SBScrollView.ScrollListener {
    void onScroll(int scrollY);

    /**
     * The top or not-top callback is ignored by default, so implementers need only onScroll(int).
     */
    @Override
    default void onScroll(boolean isTop) {
    }
}
