package com.sollenex.fund.commonlib.ui.picker.listener;

import java.util.Date;

/**
 * Told the chosen date when the time picker is confirmed.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date);
}
