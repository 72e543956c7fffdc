/*
 * Handles a choice in the sell / conversion / cancel menu that HoldingPage$12 shows when
 * rebalancing is hidden. Index 0 starts a plan sale for the page's code, index 1 calls the page's
 * onTransformClick, and index 2 (cancel) only dismisses the dialog.
 */
package com.sollenex.fund.account.holding;

import android.content.DialogInterface;

import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;

final class HoldingPage$12$2 implements DialogInterface.OnClickListener {
    final HoldingPage$12 parent;

    HoldingPage$12$2(HoldingPage$12 parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        PlanOrder planOrder;
        if (which == 0) {
            planOrder = new PlanOrder();
            planOrder.fd_code = this.parent.page.code;
            planOrder.code_type = "plan";
            planOrder.action = "024";
            // subType is copied into the order only when it is non-empty.
            if (!FundStringUtil.isEmpty(this.parent.page.subType)) {
                planOrder.type = this.parent.page.subType;
            }
            PlanOrderManager.getInstance().startSalePlan(planOrder, this.parent.page.windowController);
        } else if (which == 1) {
            this.parent.page.onTransformClick();
        }
    }
}
