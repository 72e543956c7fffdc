/*
 * Reformats the card number field into four-digit groups after each edit and keeps the cursor
 * after the same digits. It also refreshes the next-button state and reports each change to the
 * listener's onBankNumberInput.
 */
package com.sollenex.fund.account.opentrade;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextChangedListener class
 */
final class CardNumberWatcher implements TextWatcher {

    final BindBankView owner;
    Runnable formatter;

    CardNumberWatcher(BindBankView owner) {
        this.owner = owner;
        this.formatter = new CardNumberFormatter(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Paired with the reset in afterTextChanged, so the flag is true only while an edit is in
        // progress.
        owner.textChanging = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text skips the button refresh, so clearing the card field leaves the button as it
        // was.
        if (s == null || s.length() <= 0) { return; }
        if (TextUtils.isEmpty(owner.inputTel.getContent())
                || TextUtils.isEmpty(owner.inputVericode.getContent())) {
            owner.nextButton.setEnabled(false);
        } else {
            owner.nextButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.textChanging = false;
        EditText editText = owner.inputCard.contentEdit;
        int cursorPosition = editText.getSelectionStart();
        String contentText = editText.getText().toString();
        // Formatting only the text before the cursor shows where the cursor belongs in the
        // regrouped text.
        String prefix = contentText.substring(0, cursorPosition);
        String newPrefix = BindBankView.formatCardNumber(prefix);
        String newString = BindBankView.formatCardNumber(contentText);

        if (!newString.equals(contentText)) {
            // setText fires this watcher again, since it is still attached. The nested pass finds
            // the text already formatted and does not reformat it, so the chain ends after one
            // extra pass.
            editText.setText(newString);

            try {
                // Clamps the cursor to the text length; if setSelection fails, the failure is
                // ignored.
                if (newPrefix.length() > newString.length()) {
                    editText.setSelection(newString.length());
                } else {
                    editText.setSelection(newPrefix.length());
                }
            } catch (Exception e) {
            }

        }
        // Called on every pass, including the nested pass that setText triggers.
        if (owner.listener != null) {
            owner.listener.onBankNumberInput(s.toString());
        }
    }
}
