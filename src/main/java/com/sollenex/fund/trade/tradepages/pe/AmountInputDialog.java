/*
 * Shows a dialog where the user types a money amount and confirms it. A text watcher handles every
 * edit, including the initial prefill: it stores the latest text in inputText, shows or hides the
 * delete icon, enables submit only for non-empty text whose parsed value is at least minAmount,
 * and shows a Chinese magnitude unit label for large values. On submit, the raw inputText string
 * goes to the optional confirmListener and the dialog dismisses. show and dismiss wrap the base
 * dialog calls with dimBackground and restoreAlpha.
 */
package com.sollenex.fund.trade.tradepages.pe;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.AmountInputFilter;

/**
 * 输入金额的dialog
 */

public final class AmountInputDialog extends BaseActivityDialog {

    protected ImageView closeIcon;
    protected TextView itemTitle;
    protected EditText moneyInput;
    protected ImageView deleteIcon;
    protected TextView warnText;
    protected Button submitButton;
    protected LinearLayout rootLayout;
    protected TextView unitText;
    /**
     * Inclusive lower bound. Submit is enabled only when the parsed amount is greater than or
     * equal to this value.
     */
    private final double minAmount;
    /**
     * A value of exactly 0.0 means no prefill. Any other value is written into the input,
     * formatted with two decimals.
     */
    private final double initialAmount;
    /**
     * Last text seen by the watcher, and the string handed to the listener on submit. It stays
     * null until the input text first changes.
     */
    String inputText;
    AmountConfirmListener confirmListener;
    /**
     * Indexed by magnitude in afterTextChanged: 0 for amounts of at least 10,000, and so on up to
     * 4 for amounts of at least 100,000,000.
     */
    String[] unitNames = {"万", "十万", "百万", "千万", "亿"};
    private final String title;

    public AmountInputDialog(Activity context, String title, double minAmount, double initialAmount) {
        super(context, R.style.NoBgDialogStyle);
        this.title = title;
        this.minAmount = minAmount;
        this.initialAmount = initialAmount;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_amount);
        closeIcon = (ImageView) findViewById(R.id.image_cancel);
        itemTitle = (TextView) findViewById(R.id.item_title);
        moneyInput = (EditText) findViewById(R.id.input_money);
        deleteIcon = (ImageView) findViewById(R.id.delete);
        unitText=findViewById(R.id.tv_unit);
        warnText = (TextView) findViewById(R.id.tv_warn);
        submitButton = (Button) findViewById(R.id.btn_submit);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        // Every edit passes through AmountInputFilter before the watcher sees the resulting text.
        InputFilter[] filters = {new AmountInputFilter()};
        moneyInput.setFilters(filters);
        moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(deleteIcon.getLayoutParams());
            }
        });
        warnText.setText(title);
        // The watcher is attached before the prefill below, so setText runs through it and
        // initialises inputText, the delete icon, the submit state and the unit label.
        moneyInput.addTextChangedListener(new AmountTextWatcher());

        if (0.0 != initialAmount) {
            moneyInput.setText(FormatUtils.formatFixedTwo(initialAmount));
        }
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which hides the delete icon and
                // disables submit.
                moneyInput.setText("");
                unitText.setVisibility(View.GONE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the unparsed string, not a number, so it must do its own
                // parsing. Without a listener, submit just closes the dialog.
                if(confirmListener!=null){
                    confirmListener.onAmountConfirmed(inputText);
                }
                dismiss();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public final void show() {
        super.show();
        // The background is dimmed only after the base show has run. dismiss mirrors this by
        // restoring alpha after the base dismiss.
        dimBackground();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        restoreAlpha();
    }

    public interface AmountConfirmListener {
        void onAmountConfirmed(String amount);
    }

    final class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            inputText = s.toString();
            deleteIcon.setVisibility(FormatUtils.isEmpty(inputText) ? View.GONE : View.VISIBLE);
            double money=0;
            try {
                // If parsing fails, for example on text that is not a number, the exception is
                // swallowed and money stays 0.
                money=Double.valueOf(inputText);
            }catch (Exception ex){
                // not a number: treat as 0
            }
            // Example: with minAmount 1000, the text "999.99" leaves submit disabled, and "1000"
            // enables it.
            submitButton.setEnabled(!FormatUtils.isEmpty(inputText) && minAmount <= money);
            try {
                // Thresholds are checked from largest to smallest, so the first match wins.
                // Example: 250000 fails the 10^8, 10^7 and 10^6 checks, passes the 100000 check,
                // and shows unitNames[1].
                if(money>=10000){
                    unitText.setVisibility(View.VISIBLE);
                    if(money>=100000000){
                        unitText.setText(unitNames[4]);
                    }else if(money>=10000000){
                        unitText.setText(unitNames[3]);
                    }else if(money>=1000000){
                        unitText.setText(unitNames[2]);
                    }else if(money>=100000){
                        unitText.setText(unitNames[1]);
                    }else{
                        unitText.setText(unitNames[0]);
                    }
                }else{
                    unitText.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                Logger2.logException(ex);
            }
        }
    }
}
