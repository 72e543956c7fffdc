/*
 * Handles the confirm button. It copies the amount and chosen pay channel into the order and
 * ignores taps for one second. Buy-like orders and two product types are then submitted, after an
 * account-open prompt when the channel says it is not open. Any other order first goes through a
 * seven-day holding check on the trade API, whose RedeemCallback decides whether to submit. The
 * arguments of that check depend on the concrete order subclass.
 */
package com.sollenex.fund.trade.tradepages;

import android.app.AlertDialog;
import android.view.View;

import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.trade.GroupPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.NormalPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.trade.R;

class BuyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // getAmount yields 0 for empty or unparseable text, so count is 0 rather than the -1 unset
        // marker.
        page.order.count = page.getAmount();
        page.selectedChannel = page.payChannel.getChannel(page.order.channel);
        // selectedChannel is kept on the page so OpenAccountListener can pass it to the
        // account-opening page.
        page.order.transactionAccountId = page.selectedChannel.transaction_account_id;
        // Clickable is separate from enabled, so validation still controls the button.
        // ReenableButtonRunnable restores clickability after 1000 ms, so repeat taps within a
        // second are dropped.
        page.confirmButton.setClickable(false);
        page.confirmButton.postDelayed(new ReenableButtonRunnable(this), 1000);

        if (SubmitOrderManager.isBuyAction(page.order)
                || ProductBatch.isXjbType(page.order.code_type)
                || ProductBatch.isMfType(page.order.code_type)) {
            AnalyticsEvent event = new DJEvent("buy_page_buy_click");
            event.addProperty("code", page.order.fd_code);
            EventTracker.getInstance().track(event);
            // A null if_open counts as open and submits directly. Only a buy action with if_open
            // false shows the dialog; other actions in this branch submit even when it is false.
            Boolean isOpen = page.selectedChannel.if_open;
            if (isOpen != null) {
                if (Action.isBuy(page.order.action) && !isOpen) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(page.windowController.getActivity());
                    builder.setTitle(R.string.open_quick_title);
                    builder.setMessage(ResourceHelper.getString(R.string.open_quick_msg));
                    builder.setPositiveButton(ResourceHelper.getString(R.string.open_quick_btn), new OpenAccountListener(this));
                    builder.show();
                } else {
                    page.submitOrder();
                }
            } else {
                page.submitOrder();
            }
        } else {
            AnalyticsEvent event = new DJEvent("sale_page_sale_click");
            event.addProperty("code", page.order.fd_code);
            EventTracker.getInstance().track(event);
            Order order = page.order;
            // 赎回前检查是否有持有不足7日的份额
            RedeemCallback s = new RedeemCallback(page);
            // The callback is registered with the page before the request starts. It submits on a
            // false result, on errors, or after the user confirms the dialog.
            page.addSubscription(s);
            TradeApi tradeApi = FundCore.getInstance().getTradeApi();
            if (order != null) {
                if (order instanceof PlanOrder) {
                    PlanOrder planOrder = (PlanOrder) order;
                    String tradeReqNo = planOrder.tradeRequest;
                    // -1 marks an unset count (onBackPressed writes it), so anything at or below
                    // -1 is sent as null. For example, 500 is sent as 500.0 and -1 is sent as
                    // null.
                    Double tradeLeftCount = -1.0 < order.count ? order.count : null;
                    if (order instanceof GroupPlanTransformOrder) {
                        GroupPlanTransformOrder trans = (GroupPlanTransformOrder) order;
                        String transAim = trans.targetCode;
                        // Group plan transforms send transVolume (or null when it is -1 or below)
                        // in the fourth slot and null in the fifth.
                        Double transVolume = -1.0 < trans.transVolume ? trans.transVolume : null;
                        tradeApi.checkSevenDayLimit(trans.originCode, order.action, transAim, transVolume, null, tradeReqNo, s);
                    } else if (order instanceof NormalPlanTransformOrder) {
                        NormalPlanTransformOrder trans = (NormalPlanTransformOrder) order;
                        String transAim = trans.targetCode;
                        // Normal plan transforms send tradeLeftCount in the fourth slot and the
                        // raw count again in the fifth, without the -1 check.
                        Double transVolume = order.count;
                        tradeApi.checkSevenDayLimit(trans.originCode, order.action, transAim, tradeLeftCount, transVolume, tradeReqNo, s);
                    } else {
                        // Group plans that are not allocation plans send only tradeLeftCount.
                        // Other plan orders also send the raw count in the fifth slot.
                        if (planOrder.isGroupPlan() && !planOrder.isAllocPlan()) {
                            tradeApi.checkSevenDayLimit(order.fd_code, order.action, null, tradeLeftCount, null, tradeReqNo, s);
                        } else {
                            Double saleCount = order.count;
                            tradeApi.checkSevenDayLimit(order.fd_code, order.action, null, tradeLeftCount, saleCount, tradeReqNo, s);
                        }
                    }
                } else if (-1.0 < order.count) {
                    Double saleCount = order.count;
                    tradeApi.checkSevenDayLimit(order.fd_code, order.action, null, saleCount, null, null, s);
                } else {
                    tradeApi.checkSevenDayLimit(order.fd_code, order.action, null, null, null, null, s);
                }
            }
        }
    }

    final MoneyInputPage page;

    BuyClickListener(MoneyInputPage page) {
        this.page = page;
    }
}
