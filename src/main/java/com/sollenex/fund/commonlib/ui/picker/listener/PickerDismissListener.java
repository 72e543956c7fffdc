package com.sollenex.fund.commonlib.ui.picker.listener;

/**
 * Told when a picker closes, whether confirmed, cancelled or tapped away.
 */
public interface PickerDismissListener {
    default void onDismiss(Object picker) {
    }
}
