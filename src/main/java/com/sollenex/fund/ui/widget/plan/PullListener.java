package com.sollenex.fund.ui.widget.plan;

/**
 * Listener slot of {@link PullScrollView}; with one set, pulling past half the height restores
 * the content.
 */
public interface PullListener {
}
