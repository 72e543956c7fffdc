/*
 * Stores the fetched trade protocol on the page and shows the agreement row, rendered as HTML,
 * only when the text is non-empty. updateConfirmButton reads both the text and the row's
 * visibility to keep confirm disabled until the box is ticked.
 */
package com.sollenex.fund.trade.tradepages;

import android.text.TextUtils;
import android.view.View;

import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

class ProtocolCallback extends ApiSubscriber {
    @Override
    public void onNext(Object o) {
        String protocolText = (String) o;
        page.protocolText = protocolText;
        if (TextUtils.isEmpty(protocolText)) {
            page.confirmContainer.setVisibility(View.GONE);
        } else {
            page.confirmContainer.setVisibility(View.VISIBLE);
            FundStringUtil.setHtmlText(page.windowController, page.confirmAgreementText, protocolText);
        }
    }

    final MoneyInputPage page;

    ProtocolCallback(MoneyInputPage page) {
        this.page = page;
    }
}
