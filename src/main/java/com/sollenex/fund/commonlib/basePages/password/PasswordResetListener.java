/*
 * Dialog button handler that empties each digit view of the page and sets index to 0 and
 * inputComplete to false, then dismisses the dialog. The next key therefore writes to the first
 * slot.
 */
package com.sollenex.fund.commonlib.basePages.password;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.Iterator;

public final class PasswordResetListener implements android.content.DialogInterface.OnClickListener {
    final PasswordPage page;

    public PasswordResetListener(PasswordPage passwordPage) {
        page = passwordPage;
    }

    public final void onClick(DialogInterface dialog, int id) {
        Iterator iterator = page.digitViews.iterator();
        while (iterator.hasNext()) {
            TextView textView = (TextView) iterator.next();
            textView.setText("");
        }
        page.index = 0;
        page.inputComplete = false;
        dialog.dismiss();
    }
}
