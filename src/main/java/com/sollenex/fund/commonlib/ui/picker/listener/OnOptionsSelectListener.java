package com.sollenex.fund.commonlib.ui.picker.listener;

import android.view.View;

/**
 * Told the chosen row of each of the (up to three) option wheels when the picker is confirmed.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
