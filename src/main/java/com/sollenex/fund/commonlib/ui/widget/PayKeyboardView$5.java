package com.sollenex.fund.commonlib.ui.widget;

import android.text.TextUtils;
import android.widget.EditText;

public final class PayKeyboardView$5 implements PayKeyboardView.PayKeyboardListener {

    final EditText text;
    final PayKeyboardView keyboardView;

    public PayKeyboardView$5(PayKeyboardView keyboardView, EditText text) {
        this.keyboardView = keyboardView;
        this.text = text;
    }

    /**
     * Inserts at the selection start, keeping any selected text. A negative selection, meaning no
     * cursor, does nothing. For example, "12" with the cursor at 1 and key "3" gives "132" with
     * the cursor at 2.
     */
    @Override
    public final void onKey(String key) {
        String text = this.text.getText().toString();
        int cursor = this.text.getSelectionStart();
        if(cursor >= 0){
            String before = text.substring(0, cursor);
            String after = text.substring(cursor, text.length());
            String finalText = before + key + after;
            this.text.setText(finalText);
            cursor += 1;
            // Clamps the cursor in case setText stored less text than was built.
            cursor = cursor > this.text.getText().length() ? this.text.getText().length() : cursor;
            this.text.setSelection(cursor);
        }
    }

    /**
     * Removes the character before the cursor. For example, "123" with the cursor at 2 gives "13"
     * with the cursor at 1. Nothing happens at position 0 or on empty text.
     */
    @Override
    public final void onDelete() {

        String text = this.text.getText().toString();
        int cursor = this.text.getSelectionStart();
        if (cursor > 0 && !TextUtils.isEmpty(text)) {
            String before, after;
            String finalText;
            if(cursor < text.length()) {
                before = text.substring(0, cursor - 1);
                after = text.substring(cursor, text.length());
                finalText = before + after;
            }else {
                finalText = text.substring(0, cursor - 1);
            }
            this.text.setText(finalText);
            cursor -= 1;
            this.text.setSelection(cursor);
        }
    }

    /**
     * Only slides the keypad away. The field keeps focus.
     */
    @Override
    public final void onHide() {
        keyboardView.hide();
    }
}
