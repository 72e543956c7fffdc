/*
 * Builds a fingerprint prompt dialog from an inflated layout whose cancel text dismisses it. The
 * trade password option and its divider line are shown once a caller supplies a click listener for
 * that option. The explanation text and its colour can be set at any time.
 */
package com.sollenex.fund.commonlib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;

/**
 * 指纹弹窗
 *
 */
public final class FingerprintDialog extends Dialog {
    View contentView;
    protected TextView explainText;
    protected TextView cancelButton;
    protected View lineView;
    protected TextView tradePasswordText;

    public FingerprintDialog(@NonNull Context context) {
        super(context);
        contentView = ViewInflater.inflate(R.layout.finger_dialog, null);
        explainText = (TextView) contentView.findViewById(R.id.finger_explain);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        lineView = contentView.findViewById(R.id.line);
        tradePasswordText = (TextView) contentView.findViewById(R.id.trade_password);
        setContentView(contentView);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the option and its divider together, so the separator never appears on its own; a
     * repeated call replaces the listener.
     */
    public void setTradePasswordListener(View.OnClickListener onClickListener) {
        tradePasswordText.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        tradePasswordText.setOnClickListener(onClickListener);
    }

    /**
     * color is a colour value as TextView.setTextColor takes it, not a resource id.
     */
    public void setExplain(String text, int color) {
        explainText.setText(text);
        explainText.setTextColor(color);
    }
}
