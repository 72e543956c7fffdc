package com.sollenex.fund.commonlib.ui.widget;

import android.view.View;
import android.widget.EditText;

public final class PayKeyboardView$4 implements View.OnClickListener {

    final EditText text;
    final PayKeyboardView keyboardView;

    public PayKeyboardView$4(PayKeyboardView keyboardView, EditText editText) {
        this.keyboardView = keyboardView;
        this.text = editText;
    }

    /**
     * A tap on a field that already has focus fires no focus change, so the click brings the
     * keypad back after it was hidden.
     */
    @Override
    public final void onClick(View v) {
        PayKeyboardView.hideSoftInput(keyboardView.getContext(), text);
        keyboardView.show();
    }
}
