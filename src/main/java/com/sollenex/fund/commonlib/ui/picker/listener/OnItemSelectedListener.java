package com.sollenex.fund.commonlib.ui.picker.listener;

/**
 * Told the row a wheel settles on while scrolling.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
