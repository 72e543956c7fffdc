/*
 * Clickable span for the quick-pay agreement title: a tap is logged and a fixed page address is
 * passed to the listener's showError, and nothing happens if no listener is set.
 */
package com.sollenex.fund.account.opentrade;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sollenex.android.foundation.c.Logger2;

final class QuickPayAgreementSpan extends ClickableSpan {

    final BindBankView owner;

    QuickPayAgreementSpan(BindBankView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        Logger2.debug("click url");
        if (owner.listener != null) {
            owner.listener.showError("https://fundsales.example/app/article-detail/881.html");
        }
    }

    /**
     * Left empty, so the span adds no link colour or underline; the colour comes from the
     * ForegroundColorSpan set next to it.
     */
    @Override
    public void updateDrawState(TextPaint ds) {

    }
}
