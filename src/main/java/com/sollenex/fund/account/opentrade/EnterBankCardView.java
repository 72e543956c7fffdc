/*
 * Provides the card-entry screen: an input, a next button, an error line, a tips line and a
 * supported-banks link, with taps forwarded to the listener that EnterBankCardPage installs. A
 * TextWatcher regroups the typed digits into space-separated blocks of four and keeps the cursor
 * in place. The same watcher enables next only when the formatted text is at least 19 characters
 * long. The page calls showError and showTips to push server feedback back into the view.
 */
package com.sollenex.fund.account.opentrade;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ui.widget.InputItem;

public class EnterBankCardView extends FrameLayout implements EnterBankCardPage.BankCardView {
    InputItem cardInput;
    Button nextButton;
    TextView errorView;
    TextView supportBankView;
    /**
     * Set by the page after construction; both click handlers check it for null, so taps before
     * then do nothing.
     */
    EnterBankCardPage.EnterBankCardListener listener;
    private boolean textChanging = false;
    TextView tipsView;

    public EnterBankCardView(Context context) {
        super(context);
        View root = ViewInflater.inflate(R.layout.page_bind_bank_enter_card_id, this);
        cardInput = (InputItem) root.findViewById(R.id.input_card);
        nextButton = (Button) root.findViewById(R.id.btn_next);
        errorView = (TextView) root.findViewById(R.id.tv_error);
        supportBankView = (TextView) root.findViewById(R.id.tv_support_bank);
        tipsView = (TextView) root.findViewById(R.id.tv_tips);

        // Hidden until showTips receives non-empty text.
        tipsView.setVisibility(View.GONE);

        //默认下一步不可用
        nextButton.setEnabled(false);

        // Hands over cardInput's content as it is, spaces included; trimming and length checks
        // happen in the page.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String cardNo = cardInput.getContent();
                    listener.onCardSubmit(cardNo);
                }
            }
        });

        supportBankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSupportBankClick();
                }
            }
        });
        cardTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textChanging = true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text returns without touching the button state.
                if (s == null || s.length() <= 0) {
                    return;
                }
                // The length counts the formatting spaces, so "1234 5678 9012 3456" (16 digits) is
                // exactly 19 characters and is the shortest input that enables next.
                String input = cardInput.contentEdit.getText().toString();
                //判断输入参数合法性
                if (TextUtils.isEmpty(input) || input.length() < 19) {
                    //下一步不可用
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                textChanging = false;
                EditText editText = cardInput.contentEdit;
                // The text before the cursor is formatted on its own to find where the cursor
                // belongs afterwards, e.g. "12345" with the cursor at 5 gives prefix "1234 5", so
                // the cursor goes to 6.
                int position = editText.getSelectionStart();
                String input = editText.getText().toString();
                String targetPrefix = formatCardNumber(input.substring(0, position));
                String output = formatCardNumber(input);

                // setText re-enters this watcher; the second pass finds the text already formatted
                // and stops there, which ends the recursion.
                if (!output.equals(input)) {
                    editText.setText(output);
                    // The prefix can only be longer than the whole output in unusual edits, so the
                    // cursor is clamped to the end of the text.
                    if (targetPrefix.length() > output.length()) {
                        editText.setSelection(output.length());
                    } else {
                        editText.setSelection(targetPrefix.length());
                    }
                }
            }

            Runnable formatTask = new Runnable() {
                @Override
                public void run() {
                    cardInput.contentEdit.removeTextChangedListener(cardTextWatcher);
                    EditText editText = cardInput.contentEdit;
                    int position = editText.getSelectionStart();
                    String input = editText.getText().toString();
                    String targetPrefix = formatCardNumber(input.substring(0, position));
                    String output = formatCardNumber(input);
                    if (!output.equals(input)) {
                        editText.setText(output);
                        editText.setSelection(targetPrefix.length());
                    }
                    cardInput.contentEdit.addTextChangedListener(cardTextWatcher);
                }
            };
        };
        cardInput.contentEdit.addTextChangedListener(cardTextWatcher);
    }

    private TextWatcher cardTextWatcher;

    /**
     * Strips spaces and then emits four-character blocks with a space after each one, except after
     * the last full block when nothing remains: "12345678" gives "1234 5678", "123456789" gives
     * "1234 5678 9", and "" gives "".
     */
    private static String formatCardNumber(String cardNo) {
        cardNo = cardNo.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        int k = cardNo.length() / 4;
        int m = cardNo.length() % 4;
        boolean hasMod = m != 0;
        for (int i = 0; i < k; i++) {
            builder.append(cardNo.substring(i * 4, i * 4 + 4));
            if (!(i == k - 1 && !hasMod)) {
                builder.append(" ");
            }
        }
        builder.append(cardNo.substring(k * 4));
        return builder.toString();
    }

    @Override
    public void showError(String err) {
        // Null and empty both clear the error line.
        if (TextUtils.isEmpty(err)) {
            errorView.setText("");
        } else {
            errorView.setText(err);
        }
    }

    @Override
    public void showTips(String tips) {
        if (TextUtils.isEmpty(tips)) {
            // Empty tips hide the line entirely rather than showing blank space.
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(tips);
        }
    }
}
