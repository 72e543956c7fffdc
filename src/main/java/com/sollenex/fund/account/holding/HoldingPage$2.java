package com.sollenex.fund.account.holding;

import android.content.DialogInterface;

import com.sollenex.fund.commonlib.manager.FundCore;

final class HoldingPage$2 implements DialogInterface.OnClickListener {
    final HoldingPage page;

    HoldingPage$2(HoldingPage holdingPage) {
        this.page = holdingPage;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Dismiss first so the dialog does not stay open while the session request is running.
        dialogInterface.dismiss();
        // A session token is needed before the rebalance request can be sent
        FundCore.getInstance().getTradeApi().getSessionToken("/v4/virtual_plan/order/rebalance/%1$s", new HoldingPage$2$1(this));
    }
}
