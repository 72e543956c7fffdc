/*
 * Receives the rebalance response for the holding page and turns it into either the sell flow or
 * an action menu. The choice depends on the transformable flag given at construction and on the
 * response's hide_rebalance. With neither conversion nor rebalancing available, it starts a plan
 * sale at once. Otherwise it builds an AlertDialog on FundWindowManager's current activity and
 * hands the chosen index to HoldingPage$12$1, $12$2 or $12$3, whose index branches match the item
 * order built here.
 */
package com.sollenex.fund.account.holding;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.RebalanceRsp;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;

final class HoldingPage$12 extends ApiSubscriber<RebalanceRsp> {
    final HoldingPage page;
    final boolean transformable;

    HoldingPage$12(HoldingPage holdingPage, boolean transformable) {
        this.page = holdingPage;
        this.transformable = transformable;
    }

    @Override
    public final void onNext(RebalanceRsp rebalanceRsp) {
        AlertDialog.Builder builder;
        if (!this.transformable && rebalanceRsp.hide_rebalance) {
            // Nothing else to offer: go straight to selling the plan
            PlanOrder planOrder = new PlanOrder();
            planOrder.fd_code = this.page.code;
            planOrder.code_type = "plan";
            planOrder.action = "024";
            if (!FundStringUtil.isEmpty(this.page.subType)) {
                planOrder.type = this.page.subType;
            }
            PlanOrderManager.getInstance().startSalePlan(planOrder, this.page.windowController);
        } else if (this.transformable) {
            builder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
            if (rebalanceRsp.hide_rebalance) {
                builder.setItems(new String[]{"卖出", "组合转换", "取消"}, new HoldingPage$12$2(this));
            } else {
                builder.setItems(new String[]{"卖出", "组合转换", "手动调仓", "取消"}, new HoldingPage$12$3(this, rebalanceRsp));
            }
            builder.create().show();
        } else {
            // Reached only when not transformable and rebalancing is shown; manual rebalance is
            // index 1 in this menu.
            String[] noTransformItems = new String[]{"卖出", "手动调仓", "取消"};
            AlertDialog.Builder noTransformBuilder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
            noTransformBuilder.setItems(noTransformItems, new HoldingPage$12$1(this, rebalanceRsp));
            noTransformBuilder.create().show();
        }
    }
}
