/*
 * Handles a choice in the sell / manual rebalance / cancel menu that HoldingPage$12 shows when
 * conversion is not offered. Index 0 starts a plan sale through PlanOrderManager, and index 1
 * opens the page's rebalance dialog from the stored response. Index 2 (cancel) only dismisses the
 * dialog.
 */
package com.sollenex.fund.account.holding;

import android.content.DialogInterface;

import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.RebalanceRsp;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;

final class HoldingPage$12$1 implements DialogInterface.OnClickListener {
    final HoldingPage$12 parent;
    final RebalanceRsp rsp;

    HoldingPage$12$1(HoldingPage$12 parent, RebalanceRsp rebalanceRsp) {
        this.parent = parent;
        this.rsp = rebalanceRsp;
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
            // The order's type is copied only when the page has a non-empty subType; otherwise it
            // stays unset.
            if (!FundStringUtil.isEmpty(this.parent.page.subType)) {
                planOrder.type = this.parent.page.subType;
            }
            PlanOrderManager.getInstance().startSalePlan(planOrder, this.parent.page.windowController);
        } else if (which == 1) {
            this.parent.page.showRebalanceDialog(this.rsp.need_rebalance, this.rsp.msg);
        }
    }
}
