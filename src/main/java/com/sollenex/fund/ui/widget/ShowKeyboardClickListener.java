/*
 * Click handler that does what KeyboardFocusListener does when focus arrives: it hides the system
 * soft keyboard for the EditText's window and shows the PayKeyboardView. This also covers taps on
 * a field that already has focus, which produce no focus change.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardClickListener implements View.OnClickListener {

    final PayKeyboardView outer;
    final EditText editText;

    public ShowKeyboardClickListener(PayKeyboardView outer, EditText editText) {
        this.outer = outer;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)
                outer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // show does nothing while the keypad is already showing, so repeated taps do not restart
        // the slide-in.
        outer.show();
    }
}
