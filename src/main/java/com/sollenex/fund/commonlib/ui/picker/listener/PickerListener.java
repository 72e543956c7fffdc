package com.sollenex.fund.commonlib.ui.picker.listener;

import java.util.Date;

/**
 * Told the date the time picker's wheels show each time one of them moves.
 */
public interface PickerListener {
    default void onTimeSelectChanged(Date date) {
    }
}
