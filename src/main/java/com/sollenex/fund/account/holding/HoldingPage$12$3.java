/*
 * Handles a choice in the four-item menu that HoldingPage$12 shows when both conversion and manual
 * rebalancing are offered. Index 0 starts a plan sale, index 1 calls onTransformClick, and index 2
 * opens the rebalance dialog with the captured response's need_rebalance and msg. Index 3 (cancel)
 * matches no branch, so it only dismisses.
 */
package com.sollenex.fund.account.holding;

import android.content.DialogInterface;

import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.RebalanceRsp;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;

final class HoldingPage$12$3 implements DialogInterface.OnClickListener {
    final HoldingPage$12 parent;
    /**
     * The response captured when the menu was built; it is read only if index 2 is chosen.
     */
    final RebalanceRsp rsp;

    HoldingPage$12$3(HoldingPage$12 parent, RebalanceRsp rebalanceRsp) {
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
            if (!FundStringUtil.isEmpty(this.parent.page.subType)) {
                planOrder.type = this.parent.page.subType;
            }
            PlanOrderManager.getInstance().startSalePlan(planOrder, this.parent.page.windowController);
        } else if (which == 1) {
            this.parent.page.onTransformClick();
        } else if (which == 2) {
            this.parent.page.showRebalanceDialog(this.rsp.need_rebalance, this.rsp.msg);
        }
    }
}
