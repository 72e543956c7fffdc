/*
 * Dialog handler for a choice row: when the user picks entry `which`, it closes the dialog and
 * puts the picked string, from the same array that filled the dialog, into the row's text.
 */
package com.sollenex.fund.trade.transform;

import android.content.DialogInterface;
import android.widget.TextView;

final class ChoiceDialogListener implements android.content.DialogInterface.OnClickListener {

    final TransformConfirmInfoPage page;
    final TextView textView;
    final String choices[];

    ChoiceDialogListener(TransformConfirmInfoPage p, TextView tv, String choiceArray[]) {
        page = p;
        textView = tv;
        choices = choiceArray;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        textView.setText(choices[which]);
    }
}
