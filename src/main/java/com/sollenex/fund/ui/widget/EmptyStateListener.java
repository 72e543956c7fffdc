package com.sollenex.fund.ui.widget;

/**
 * Told by {@link RecyclerViewWithEmpty} whether its adapter has become empty or not.
 */
public interface EmptyStateListener {
    void onEmptyStateChanged(boolean empty);
}
