/*
 * Regroups the card field into blocks of four while the owner's text watcher is detached, so its
 * own setText does not re-enter CardNumberWatcher.
 */
package com.sollenex.fund.account.opentrade;

import android.widget.EditText;

final class CardNumberFormatter implements Runnable {

    final CardNumberWatcher watcher;

    CardNumberFormatter(CardNumberWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.owner.inputCard.contentEdit.removeTextChangedListener(watcher.owner.textWatcher);
        EditText editText = watcher.owner.inputCard.contentEdit;
        int cursorPosition = editText.getSelectionStart();
        String contentText = editText.getText().toString();
        // Formats only the text before the cursor and places the selection at that formatted
        // length, which keeps the cursor after the same digits. Example: with the cursor after
        // "62220", it lands after "6222 0".
        String prefix = contentText.substring(0, cursorPosition);
        String newPrefix = BindBankView.formatCardNumber(prefix);
        String newString = BindBankView.formatCardNumber(contentText);

        // The watcher is re-attached on both the unchanged and the changed path.
        if (newString.equals(contentText)) {
            watcher.owner.inputCard.contentEdit.addTextChangedListener(watcher.owner.textWatcher);
            return;
        }
        editText.setText(newString);
        editText.setSelection(newPrefix.length());
        watcher.owner.inputCard.contentEdit.addTextChangedListener(watcher.owner.textWatcher);
    }
}
