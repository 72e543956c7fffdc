package com.sollenex.fund.ui.widget;

/**
 * Told by {@link SBScrollView} of vertical overscroll; clampedY is true when an edge was hit.
 */
public interface OverScrollListener {
    void onOverScroll(boolean clampedY);
}
