package com.sollenex.fund.ui.widget;

/**
 * Told by {@link SBScrollView} of each new vertical scroll offset.
 */
public interface ScrollListener {
    void onScroll(int scrollY);
}
