/*
 * Group-plan detail page (page id 136) that fills the base page's custom container with a holding
 * view, a gray spacer and a ChangeHoldingHistoryView, then loads their data. updateExtraInfo
 * chooses the holding request by plan type: type "3" fetches allocation holdings for the
 * histogram, and any other type fetches holding performance for the yield list. It also requests
 * page 1 of the trade history and binds only its first entry. The plan code comes from
 * "group_plan_code"; with a null bundle it stays null and is still passed to every request.
 */
package com.sollenex.fund.quoation.detail.group;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.AllocationHoldingRsp;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.commonlib.model.YieldBean;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.quoation.R;

@DJRouteNode(path = "/group/plan/detail", desc = "组合基金详情页", pageId = 136)
public class GroupPlanDetailPage extends BasePlanDetailPage {


    /**
     * Starts as "3" so createView has a value to switch on even if it runs before updateExtraInfo,
     * which overwrites it with planInfo.type.
     */
    String type = "3";
    String planCode;

    GroupPlanHoldingView holdingView;
    ChangeHoldingHistoryView historyView;


    public GroupPlanDetailPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        if (bundle == null) {
            return;
        }
        planCode = bundle.getString("group_plan_code");

    }


    /**
     * Adds children in a fixed order: holding view, a spacer whose height is
     * FundUiUtils.getFontSizeScale(10), then the history view. The fields keep the two data views
     * for the request callbacks.
     */
    @Override
    protected final void fillCustomizeContainer(LinearLayout container) {


        holdingView = new GroupPlanHoldingView(windowController.getActivity());
        LinearLayout.LayoutParams holdingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(holdingView, holdingParams);

        View placeholder = new View(windowController.getActivity());
        placeholder.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) FundUiUtils.getFontSizeScale(10));
        container.addView(placeholder, lp);

        historyView = new ChangeHoldingHistoryView(windowController.getActivity(), windowController);
        LinearLayout.LayoutParams historyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(historyView, historyParams);


    }

    @Override
    public final void showPlanDetailUrl(String uri, String fund_code) {


    }

    @Override
    public final void showHoldingData(Object obj) {


    }

    /**
     * Starts two requests with no order between their callbacks, one for the holding view and one
     * for the history view; each subscriber goes through addSubscription before its request is
     * sent.
     */
    @Override
    protected final void updateExtraInfo() {
        type = planInfo.type;

        // Type "3" binds with isYield false (histogram), so the holding view must receive an
        // AllocationHoldingRsp; other types bind with isYield true and a YieldBean.
        if (type.equalsIgnoreCase("3")) {
            ApiSubscriber holdingSubscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object o) {

                    AllocationHoldingRsp allocationHoldingRsp = (AllocationHoldingRsp) o;
                    holdingView.bindData(allocationHoldingRsp, planCode, false);
                }
            };
            addSubscription(holdingSubscriber);
            FundCore.getInstance().getPlanApi().getPlanHolding(planCode, holdingSubscriber);

        } else {
            ApiSubscriber yieldSubscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object obj) {
                    YieldBean yieldBean = (YieldBean) obj;
                    // Empty performance data leaves the holding view as it was, while allocation
                    // data is bound even when its item list is empty.
                    if (yieldBean != null && yieldBean.getItems() != null && yieldBean.getItems().size() > 0) {
                        holdingView.bindData(yieldBean, planCode, true);
                    }
                }
            };
            addSubscription(yieldSubscriber);
            FundCore.getInstance().getPlanApi().getHoldPerformance(planCode, yieldSubscriber);

        }
        ApiSubscriber historySubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object obj) {
                TradeHistoryBean historyBean = (TradeHistoryBean) obj;
                // An empty history is only logged; the history view stays as inflated, with no
                // item bound.
                if (historyBean == null || historyBean.getItems() == null || historyBean.getItems().size() <= 0) {
                    com.sollenex.android.foundation.c.Logger2.log("null response!");
                } else {

                    if (historyView != null) {
                        //默认取到第一内容
                        TradeHistoryBean.Item item = historyBean.getItems().get(0);
                        historyView.bindItem(item);
                    }

                }

            }
        };
        addSubscription(historySubscriber);


        // The second argument is the page number, as in InvestPlanPage.loadPage; page 1 holds the
        // entry bound above.
        FundCore.getInstance().getPlanApi().getTradeHistory(planCode, 1, historySubscriber);
    }

    @Override
    public final View createView() {

        DJEvent djEvent;

        // Type "2" tracks 10740 and every other type 10750, the same two ids
        // ChangeHoldingHistoryView tracks on title taps for isGroupPlan true and false.
        switch (type) {
            case "2":
                djEvent = new DJEvent(10740, 0);
                break;
            case "3":
                djEvent = new DJEvent(10750, 0);
                break;
            default:
                djEvent = new DJEvent(10750, 0);
        }
        EventTracker.getInstance().track(djEvent);


        // Returns the base page's detailView; the only work here is the tracking event.
        return detailView;

    }

    @Override
    public final void showTradeHistory(TradeHistoryBean.Item item) {

    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return null;
    }

    @Override
    public final int getPageId() {
        return 136;
    }
}
