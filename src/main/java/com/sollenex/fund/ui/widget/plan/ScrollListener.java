package com.sollenex.fund.ui.widget.plan;

/**
 * Listener slot of {@link ObservableScrollView}; while none is set the view tracks no touch or
 * scroll state.
 */
public interface ScrollListener {
}
