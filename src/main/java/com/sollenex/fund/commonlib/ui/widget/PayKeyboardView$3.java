package com.sollenex.fund.commonlib.ui.widget;

import android.view.View;
import android.widget.EditText;

public final class PayKeyboardView$3 implements View.OnFocusChangeListener {

    final View.OnFocusChangeListener listener;
    final EditText text;
    final PayKeyboardView keyboardView;

    public PayKeyboardView$3(PayKeyboardView keyboardView, View.OnFocusChangeListener listener, EditText text) {
        this.keyboardView = keyboardView;
        this.listener = listener;
        this.text = text;
    }

    /**
     * The previous focus listener runs first, so replacing it with this one keeps its behaviour.
     * Gaining focus swaps the system keyboard for the keypad, and losing focus slides the keypad
     * away.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if(this.listener != null){
            this.listener.onFocusChange(v, hasFocus);
        }
        if(hasFocus) {
            PayKeyboardView.hideSoftInput(keyboardView.getContext(), text);
            keyboardView.show();
        }else{
            keyboardView.hide();
        }
    }
}
