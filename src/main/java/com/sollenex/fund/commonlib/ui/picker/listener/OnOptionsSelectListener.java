package com.sollenex.fund.commonlib.ui.picker.listener;

/**
 * Told the chosen row of the first and the second option wheel when the picker is confirmed.
 */
public interface OnOptionsSelectListener {
    void onOptionSelected(int option1, int option2);
}
