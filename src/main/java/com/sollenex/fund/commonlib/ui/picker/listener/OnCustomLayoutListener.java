package com.sollenex.fund.commonlib.ui.picker.listener;

import android.view.View;

/**
 * Told when the picker's custom layout has been laid out.
 */
public interface OnCustomLayoutListener {
    void onLayoutReady(View v);
}
