package com.sollenex.android.commonui.widget.wheel.adapter;

/**
 * Supplies the items of a wheel picker.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    /**
     * Expected to answer for each index from 0 to getItemsCount() - 1.
     */
    T getItem(int index);
}
