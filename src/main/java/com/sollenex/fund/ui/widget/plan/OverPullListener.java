package com.sollenex.fund.ui.widget.plan;

/**
 * Listener slot of {@link OverPullScrollView}; with none set the content springs back at once.
 */
public interface OverPullListener {
}
