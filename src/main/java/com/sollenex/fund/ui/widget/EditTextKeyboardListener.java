/*
 * Connects a PayKeyboardView's keys to one EditText. Typed text is spliced in at the cursor,
 * delete removes the character before the cursor, and a hide request goes back to the keyboard
 * view. Each edit rebuilds the whole string, calls setText, and then sets the cursor position
 * again itself.
 */
package com.sollenex.fund.ui.widget;

import android.text.TextUtils;
import android.widget.EditText;

public final class EditTextKeyboardListener implements KeyboardListener {
    final PayKeyboardView outer;
    final EditText editText;

    public EditTextKeyboardListener(PayKeyboardView outer, EditText editText) {
        this.outer = outer;
        this.editText = editText;
    }

    @Override
    public final void insertText(String text) {
        String amount = editText.getText().toString();
        // getSelectionStart gives -1 when the field has no cursor, and the guard below then drops
        // the key press.
        int index = editText.getSelectionStart();
        if (index >= 0){
            String left = amount.substring(0, index);
            String right = amount.substring(index, amount.length());
            String result = left + text + right;
            editText.setText(result);
            // The cursor moves forward by one, which matches the single-character keys, and is
            // clamped to the text length; for example, "12" with the cursor at 1 plus "5" gives
            // "152" with the cursor at 2.
            final int newIndex = index + 1;
            editText.setSelection(newIndex > editText.getText().length() ?
                    editText.getText().length() : newIndex);
        }
    }

    @Override
    public final void deleteText() {
        String amount = editText.getText().toString();
        int index = editText.getSelectionStart();

        // A cursor at position 0 has nothing before it, so nothing is deleted there.
        if (index > 0 && !TextUtils.isEmpty(amount)){
            String result;
            // For "123" with the cursor at 2, this yields "1" + "3" = "13" and the cursor at 1;
            // the else branch covers a cursor at the end by dropping the last character.
            if (index < amount.length()){
                String left = amount.substring(0, index-1);
                String right = amount.substring(index, amount.length());
                result = left + right;
            }else {
                result = amount.substring(0, index-1);
            }
            editText.setText(result);
            editText.setSelection(index-1);
        }
    }

    @Override
    public final void hideKeyboard() {
        outer.hide();
    }
}
