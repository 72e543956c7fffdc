package com.sollenex.fund.commonlib.ui.picker.listener;

import android.view.View;

/**
 * Lets the caller fill a custom picker layout once it is inflated.
 */
public interface OnCustomListener {
    void customLayout(View v);
}
