/*
 * Shows the auto-investment plans for one product and lets the user start a new plan from the same
 * screen. The constructor reads the product code, trade type, name and can-invest flag from the
 * bundle, builds a list with an empty-state view, wires the open button and calls pauseSelf.
 * onFirstShow then requests the plans and calls finishSelf in every callback. createView only
 * returns the view the constructor built, so construction must come first.
 */
package com.sollenex.fund.account.tradeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.DialogUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.model.PagedGroup;

@DJRouteNode(pageId = 64, desc = "定投详情页", path = "/aip/detail")
public class AIPDetailInfoPage extends FunctionPage {
    private String fundCode;
    private String tradeType;
    private String fundName;
    /**
     * Defaults to true when the bundle has no key_can_aip entry; it decides both the adapter's
     * mode and whether the open button works.
     */
    private boolean canAip;
    View contentView;
    com.sollenex.fund.account.tradeorder.AipInfoAdapter adapter;

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // Without a product code no request is made and the adapter is left as constructed.
        if (TextUtils.isEmpty(fundCode))
            return;

        // A raw subscriber, so onNext receives Object and casts it to PagedGroup; a result of any
        // other type would throw ClassCastException there.
        @SuppressWarnings("unchecked") ApiSubscriber subscriber = new ApiSubscriber() {

            @Override
            public void onNext(Object obj) {
                PagedGroup pagedGroup = (PagedGroup) obj;
                // finishSelf runs in all three callbacks, balancing the pauseSelf call made at the
                // end of the constructor whether the request succeeds or fails.
                finishSelf();
                adapter.updatePage(pagedGroup);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                finishSelf();
            }

            @Override
            public void onRspError(int code, String message) {
                super.onRspError(code, message);
                finishSelf();
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getPlanApi().getAutoInvests(fundCode, subscriber);
    }

    public AIPDetailInfoPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        fundCode = bundle.getString("key_code");
        tradeType = bundle.getString("key_type");
        fundName = bundle.getString("key_name");
        canAip = bundle.getBoolean("key_can_aip", true);

        // The view is built here rather than in createView because the list, empty view and button
        // listener must exist before createView hands the view out.
        contentView = ViewInflater.inflate(R.layout.aip_info_container, null);
        FrameLayout listContainer = contentView.findViewById(R.id.list_container);
        ListView listView = new ListView(windowController.getActivity());
        listContainer.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // The empty view sits in the same container as the list; setEmptyView makes the ListView
        // switch between them depending on whether the adapter has items.
        ViewGroup emptyView = WindowController.createDefaultView("暂无定投计划", R.drawable.image_empty_nomessage);
        listContainer.addView(emptyView);
        listView.setEmptyView(emptyView);
        adapter = new com.sollenex.fund.account.tradeorder.AipInfoAdapter(windowController, canAip);
        listView.setAdapter(adapter);
        // When plans cannot be opened, the button stays in the layout but is disabled and gets no
        // click listener.
        if (canAip) {
            contentView.findViewById(R.id.open_aip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().track(new DJEvent(11502, 2));
                    // Trade types are tested in this order and the first match wins; a type
                    // matching none of the four only records the tracking event.
                    if (ProductBatch.isFundType(tradeType)) {
                        DialogUtils.loadAndShowAipDialog(
                                fundCode, tradeType, "", AIPDetailInfoPage.this.windowController);
                    } else if (ProductBatch.isPlanType(tradeType)) {
                        AipOrderHandler.getInstance()
                                .dispatchByFundType(fundCode, tradeType, "", null, AIPDetailInfoPage.this.windowController);
                    } else if (ProductBatch.isXjbType(tradeType)) {
                        // Cash-product orders use a fixed display name instead of fundName; this
                        // branch and the next build the order directly, with an empty source and
                        // orderRisk 1, instead of loading a dialog.
                        AIPOrder aipOrder = new AIPOrder();
                        aipOrder.action = "039";
                        aipOrder.fd_code = fundCode;
                        aipOrder.fd_name = "现金宝";
                        aipOrder.source = "";
                        aipOrder.orderRisk = 1;
                        aipOrder.code_type = "xjb";
                        AipOrderHandler.getInstance().dispatchOrder(aipOrder, AIPDetailInfoPage.this.windowController);
                    } else if (ProductBatch.isMfType(tradeType)) {
                        AIPOrder aipOrder = new AIPOrder();
                        aipOrder.action = "039";
                        aipOrder.fd_code = fundCode;
                        aipOrder.fd_name = fundName;
                        aipOrder.source = "";
                        aipOrder.orderRisk = 1;
                        aipOrder.code_type = "mf";
                        AipOrderHandler.getInstance().dispatchOrder(aipOrder, AIPDetailInfoPage.this.windowController);
                    }
                }
            });
        } else {
            contentView.findViewById(R.id.open_aip).setEnabled(false);
        }
        pauseSelf();
    }

    @Override
    public View createView() {
        return contentView;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // The help icon is appended to rightItems and then read back as the first right item,
        // which is that icon when the default config has no right items.
        Titlebar.TitlebarConfig config = Titlebar.createConfig(ResourceHelper.getString(R.string.trade_aip_plan));
        Titlebar.TitlebarItem left = config.leftItems.get(0);
        Titlebar.TitlebarItem titlebarItem = Titlebar.createIconItem(ResourceHelper.getThemeDrawable(R.attr.attr_icon_tool_question, windowController.getActivity()));

        config.rightItems.add(titlebarItem);
        Titlebar.TitlebarItem right = config.rightItems.get(0);
        right.icon = ResourceHelper.getThemeDrawable(R.attr.attr_icon_tool_question, windowController.getActivity());
        right.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().openPageInt(windowController, 113);
            }
        };
        // Otherwise the title keeps the trade_aip_plan string passed to createConfig.
        if (!TextUtils.isEmpty(fundName)) { // 不为空的话显示fund_name
            left.textSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16);
            left.title = fundName;
        }
        return config;
    }

    /**
     * Must stay equal to the pageId in the route annotation on the class.
     */
    @Override
    public int getPageId() {
        return 64;
    }

}
