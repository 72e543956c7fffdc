package com.sollenex.fund.ui.widget;

/**
 * Told by {@link SwitchButton} of its new checked state once a change is applied.
 */
public interface CheckChangeListener {
    /**
     * checked is the state now in effect, not the one before the change.
     */
    void onCheckChanged(boolean checked);
}
