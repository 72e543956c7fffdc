/*
 * Focus listener that pairs an EditText with a PayKeyboardView. When the field gains focus, it
 * hides the system soft keyboard and slides in the pay keyboard; when focus is lost, it slides the
 * pay keyboard out.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardFocusListener implements View.OnFocusChangeListener {

    final PayKeyboardView outer;
    final View.OnFocusChangeListener focusListener;
    final EditText editText;

    public KeyboardFocusListener(PayKeyboardView outer, View.OnFocusChangeListener focusListener, EditText editText) {
        this.outer = outer;
        this.focusListener = focusListener;
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Any focus listener passed in is called first, so its behaviour is kept alongside the
        // keyboard switching; null means there is none.
        if (focusListener != null)
            focusListener.onFocusChange(v, hasFocus);
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager)
                    outer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The system keyboard is dismissed through the field's window token, so only the
            // custom keypad stays on screen.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            outer.show();
        }else {
            outer.hide();
        }
    }
}
