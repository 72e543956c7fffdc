package com.sollenex.fund.ui.widget;

import android.view.View;

/**
 * Click on one key of {@link PayKeyboardView}: hands the key's text to the keyboard's listener,
 * and does nothing while no listener is set.
 */
final class KeyClickListener implements View.OnClickListener {
    final PayKeyboardView outer;
    final String key;

    KeyClickListener(PayKeyboardView outer, String key) {
        this.outer = outer;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the keys were built still gets
        // their clicks.
        if (outer.keyListener != null) {
            outer.keyListener.insertText(key);
        }
    }
}
