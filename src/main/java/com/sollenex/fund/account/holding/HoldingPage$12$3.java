package com.sollenex.fund.account.holding;

import android.content.DialogInterface;

import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.RebalanceRsp;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;

final class HoldingPage$12$3 implements DialogInterface.OnClickListener {
    final HoldingPage$12 parent;
    final RebalanceRsp val$rsp;

    HoldingPage$12$3(HoldingPage$12 holdingPage$12, RebalanceRsp rebalanceRsp) {
        this.parent = holdingPage$12;
        this.val$rsp = rebalanceRsp;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        PlanOrder planOrder;
        // Items are "sell, plan conversion, manual rebalance, cancel"; indexes must stay in step
        // with that array.
        if (i == 0) {
            planOrder = new PlanOrder();
            planOrder.fd_code = this.parent.page.code;
            planOrder.code_type = "plan";
            planOrder.action = "024";
            if (!FundStringUtil.isEmpty(this.parent.page.subType)) {
                planOrder.type = this.parent.page.subType;
            }
            PlanOrderManager.getInstance().startSalePlan(planOrder, this.parent.page.windowController);
        } else if (i == 1) {
            this.parent.page.onTransformClick();
        } else if (i == 2) {
            // Index 3 is cancel and only dismisses.
            this.parent.page.showRebalanceDialog(this.val$rsp.need_rebalance, this.val$rsp.msg);
        }
    }
}
