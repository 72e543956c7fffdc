/*
 * Six-digit password entry page built like BaseLoadingPage. It builds the password string inline
 * and adds a one-button alert that navigates back. digitViews, index and inputComplete are
 * package-visible, so dialog listeners in this package, such as PasswordResetListener, can reset
 * the entry. On the sixth key it encrypts the joined digits and passes them to onPasswordComplete.
 */
package com.sollenex.fund.commonlib.basePages.password;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.widget.PayKeyboardView;
import com.sollenex.gear.common.util.PasswordEncryptor;

import java.util.ArrayList;

public abstract class PasswordPage extends FunctionPage {
    protected View contentView;
    /**
     * Filled in display order, so the inline join and any external reset walk the slots first to
     * sixth.
     */
    ArrayList<TextView> digitViews = new ArrayList<>();
    /**
     * Next slot to write, 0 to 5. PasswordResetListener sets it back to 0.
     */
    int index = 0;
    /**
     * Set by the sixth key. Further keys are ignored until a delete or reset clears it.
     */
    protected boolean inputComplete = false;

    public PasswordPage(final WindowController controller, Bundle arguments) {
        super(controller, arguments);
        this.contentView =
                LayoutInflater.from(this.windowController.getActivity()).inflate(R.layout.set_trade_psw, null);
        PayKeyboardView keyboardView = contentView.findViewById(R.id.keyboard);
        keyboardView.hideOverlay();
        digitViews.add((TextView) contentView.findViewById(R.id.password_one));
        digitViews.add((TextView) contentView.findViewById(R.id.password_two));
        digitViews.add((TextView) contentView.findViewById(R.id.password_three));
        digitViews.add((TextView) contentView.findViewById(R.id.password_four));
        digitViews.add((TextView) contentView.findViewById(R.id.password_five));
        digitViews.add((TextView) contentView.findViewById(R.id.password_six));

        keyboardView.listener = new PayKeyboardView.PayKeyboardListener() {
            @Override
            public final void onKey(String key) {
                // The else branch runs only when input is not complete and index is 5. Trace:
                // after five keys index is 5, so the sixth key submits. A seventh key finds
                // inputComplete true and index not below 5, and does nothing.
                if (inputComplete || index != digitViews.size() - 1) {
                    if (index < digitViews.size() - 1) {
                        // A normal key also clears inputComplete. After a reset that sets index to
                        // 0, typing works even if the flag was still true.
                        inputComplete = false;
                        digitViews.get(index).setText(key);
                        ++index;
                    }
                } else {
                    inputComplete = true;
                    digitViews.get(index).setText(key);
                    // Joins the six views in list order, matching the order the user typed.
                    StringBuilder combined = new StringBuilder();
                    for (TextView textView : digitViews) {
                        combined.append(textView.getText());
                    }
                    // Runs on the key that completes the entry and not again until a delete or
                    // reset clears inputComplete.
                    onPasswordComplete(PasswordEncryptor.encrypt(combined.toString()));
                }
            }

            @Override
            public final void onDelete() {
                // When complete, the sixth slot is cleared and index stays at 5. Otherwise index
                // steps back, not below 0, and the last typed slot is cleared.
                if (inputComplete) {
                    inputComplete = false;
                    digitViews.get(index).setText("");
                } else if (index > 0) {
                    --index;
                    digitViews.get(index).setText("");
                }

            }

            @Override
            public final void onHide() {
            }
        };
    }

    protected abstract void onPasswordComplete(String password);

    @Override
    public final int getTitlebarHeight() {
        return R.anim.slide_bottom_in;
    }

    @Override
    public final int getExitAnimation() {
        return R.anim.slide_bottom_out;
    }

    @Override
    public final View getContentView() {
        return this.contentView;
    }

    /**
     * The button dismisses the dialog and then asks the given controller, not necessarily this
     * page's own, to go back.
     */
    public final void showAlert(String alertMsg, final WindowController wc) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(wc.getActivity());
        alertBuilder.setMessage(alertMsg);
        alertBuilder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                wc.goBackDefault();
            }
        });
        alertBuilder.show();
    }
}
