/*
 * Receives the rebalance response and offers the plan's actions, like HoldingPage$12, but routes
 * the rebalance choice to the page's showMessageDialog. When neither conversion nor rebalancing is
 * available, the plan sale starts straight away. When conversion is available, one
 * HoldingPage$13$2 instance serves both menu layouts and is wrapped for the shorter one. When it
 * is not, HoldingPage$13$1 handles a sell / manual rebalance / cancel menu. Dialogs are built on
 * FundWindowManager's current activity.
 */
package com.sollenex.fund.account.holding;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.RebalanceRsp;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;

final class HoldingPage$13 extends ApiSubscriber<RebalanceRsp> {
    final HoldingPage page;
    final boolean transformable;

    HoldingPage$13(HoldingPage holdingPage, boolean transformable) {
        this.page = holdingPage;
        this.transformable = transformable;
    }

    @Override
    public final void onNext(RebalanceRsp rebalanceRsp) {
        String[] menuItems;
        if (!this.transformable && rebalanceRsp.hide_rebalance) {
            // Nothing else to offer: go straight to selling the plan
            PlanOrder planOrder = new PlanOrder();
            planOrder.fd_code = this.page.code;
            planOrder.code_type = "plan";
            planOrder.action = "024";
            // The order type is copied only from a non-empty subType.
            if (!FundStringUtil.isEmpty(this.page.subType)) {
                planOrder.type = this.page.subType;
            }
            PlanOrderManager.getInstance().startSalePlan(planOrder, this.page.windowController);
        } else if (this.transformable) {
            // One listener serves both menus here; in the three-item menu index 2 is cancel, so
            // that index is kept from the listener, which treats index 2 as the rebalance choice.
            if (rebalanceRsp.hide_rebalance) {
                menuItems = new String[]{"卖出", "组合转换", "取消"};
            } else {
                menuItems = new String[]{"卖出", "组合转换", "手动调仓", "取消"};
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
            final DialogInterface.OnClickListener itemListener = new HoldingPage$13$2(this, rebalanceRsp);
            // For example, hide_rebalance true gives [sell, conversion, cancel]: tapping cancel
            // (index 2) stops in the wrapper, while index 0 or 1 is forwarded unchanged. With the
            // four-item menu the listener is used directly, and index 3 falls through all of its
            // branches.
            builder.setItems(menuItems, !rebalanceRsp.hide_rebalance ? itemListener : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which != 2) {
                        itemListener.onClick(dialog, which);
                    }
                }
            });
            builder.create().show();
        } else {
            // Reached only when not transformable and rebalancing is shown.
            String[] noTransformItems = new String[]{"卖出", "手动调仓", "取消"};
            AlertDialog.Builder noTransformBuilder = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
            noTransformBuilder.setItems(noTransformItems, new HoldingPage$13$1(this, rebalanceRsp));
            noTransformBuilder.create().show();
        }
    }
}
