/*
 * Builds and fills one tab of the trade-rule page: trade type 0 labels everything for buying, 1
 * for selling, and the trade-time widget is bound with tab type 1 or 2 accordingly. The
 * constructor only sets fixed texts, and the data arrives later through setRateItems. That call
 * fills the confirmation-time table from the buy or sell day fields, then lists one clickable row
 * per fund. Clicking a row opens page 114 with that fund's code and name and the trade type as
 * "id". Any other trade type skips the labels and confirmation table but still lists the funds.
 */
package com.sollenex.fund.quoation.detail.plan.planrate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.plan.PlanRateItem;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.widget.TradeTime;

import java.util.List;

public final class PlanRateSection {

    /**
     * Used to route row clicks and to bind the trade-time widget.
     */
    WindowController windowController;

    /**
     * Read directly by the page's pager adapter, which adds it to and removes it from the pager.
     */
    View rootView;


    protected TradeTime tradeTime;
    protected LinearLayout rateLayout;
    protected TextView rateTitle;
    protected TextView rateExplain;
    protected LinearLayout rateItemContainer;
    protected TextView holdingRateExplain;

    protected LinearLayout confirmLayout;
    protected TextView confirmTitle;
    protected TextView subTitleOne;
    protected TextView subTitleTwo;
    protected TextView subTitleThree;
    protected LinearLayout confirmItemContainer;
    String fundCode;
    /**
     * Decides the labels, which day fields fill the table and the "id" passed on click.
     */
    int tradeType;

    public PlanRateSection(WindowController windowController, String fundCode, int tradeType) {
        this.windowController = windowController;
        this.fundCode = fundCode;
        this.tradeType = tradeType;

        rootView = ViewInflater.inflate(R.layout.plan_rate_v2, null);

        tradeTime = rootView.findViewById(R.id.trade_time);
        confirmTitle = rootView.findViewById(R.id.confirm_title);
        subTitleOne = rootView.findViewById(R.id.sub_title_one);
        subTitleTwo = rootView.findViewById(R.id.sub_title_two);
        subTitleThree = rootView.findViewById(R.id.sub_title_three);
        confirmItemContainer = rootView.findViewById(R.id.comfirm_item_container);
        confirmLayout = rootView.findViewById(R.id.confirm_layout);
        rateTitle = rootView.findViewById(R.id.rate_title);
        rateExplain = rootView.findViewById(R.id.rate_explain);
        rateItemContainer = rootView.findViewById(R.id.rate_item_container);
        holdingRateExplain = rootView.findViewById(R.id.plan_holding_rate_explain);
        rateLayout = rootView.findViewById(R.id.rate_layout);

        if (tradeType == 0) {
            rateTitle.setText("买入费率");
            subTitleOne.setText("基金");
            subTitleTwo.setText("确认份额");
            subTitleThree.setText("查询收益");
            confirmTitle.setText("买入确认时间");
            // The buy explanation is written inline, while the sell branch takes its text from a
            // string resource.
            rateExplain.setText("若策略中包含基金A、基金B\n" +
                "基金A买入金额=买入金额*基金A配置比例\n" +
                    "基金A净买入金额=基金A买入金额/（1+基金A买入费率）\n" +
                    "基金A买入费用=基金A买入金额-基金A净买入金额\n" +
                    "基金B算法同理\n" +
                    "买入费率=（基金A买入费用+基金B买入费用）/买入金额*100%");
            tradeTime.setTitleText("买入流程");
            tradeTime.bindFund(fundCode, "", "plan", windowController);
            tradeTime.setTabType((byte) 1);

            // The holding-rate explanation is hidden in both branches.
            holdingRateExplain.setVisibility(View.GONE);

        } else if (tradeType == 1) {

            holdingRateExplain.setVisibility(View.GONE);

            rateTitle.setText("卖出费率");
            confirmTitle.setText("卖出确认时间");
            subTitleOne.setText("基金");
            subTitleTwo.setText("赎回确认");
            subTitleThree.setText("资金到账");
            rateExplain.setText(ResourceHelper.getString(R.string.sale_rule));
            tradeTime.setTitleText("卖出流程");
            tradeTime.bindFund(fundCode, "", "plan", windowController);
            tradeTime.setTabType((byte) 2);
        }

    }

    private View createRateItem(ViewGroup root, final String name, final String code) {
        // Inflated against the container but not attached, so it gets the container's layout
        // params and the caller adds it.
        View view = ViewInflater.inflate(R.layout.plan_rate_item, root, false);
        TextView title = view.findViewById(R.id.title);
        title.setText(name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("key_code", code);
                bundle.putString("key_name", name);
                // The id mirrors tradeType, and any other trade type puts no id into the bundle.
                if (tradeType == 0) {
                    bundle.putInt("id",0);
                } else if(tradeType == 1) {
                    bundle.putInt("id",1);
                }
                UrlRouter.getInstance().openPageId(windowController, 114, bundle);
            }
        });
        return view;
    }

    /**
     * Static helper that fills the three columns of one row and keeps no state.
     */
    private static View createTimeItem(ViewGroup root, CharSequence subTitleOne, CharSequence subTitleTwo, CharSequence subTitleThree) {
        View view = ViewInflater.inflate(R.layout.fund_trade_time_item, root, false);
        TextView title1 = view.findViewById(R.id.sub_title_one);
        title1.setText(subTitleOne);
        TextView title2 = view.findViewById(R.id.sub_title_two);
        title2.setText(subTitleTwo);
        TextView title3 = view.findViewById(R.id.sub_title_three);
        title3.setText(subTitleThree);
        return view;
    }

    /**
     * Renders the confirmation table first and then the fund rows, and each replaces what an
     * earlier call drew.
     */
    public final void setRateItems(List<PlanRateItem> items) {
        if (tradeType == 0) {
            renderBuyConfirm(items);
        } else if (tradeType == 1) {
            renderSaleConfirm(items);
        }
        renderRateItems(items);
    }

    private void renderRateItems(List<PlanRateItem> items) {
        // Cleared before rebuilding so a repeated call does not duplicate rows; an empty list
        // leaves the container empty.
        rateItemContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            PlanRateItem item = items.get(i);
            View listItem = createRateItem(rateItemContainer, item.fd_name, item.fd_code);
            rateItemContainer.addView(listItem);
        }
    }

    private void renderBuyConfirm(List<PlanRateItem> items) {
        // A null or empty list hides the whole confirmation block instead of showing an empty
        // table.
        if (items == null || items.size() == 0) {
            confirmLayout.setVisibility(View.GONE);
        } else {
            confirmItemContainer.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                PlanRateItem item = items.get(i);
                // With buy_confirm_date 1 and all_buy_days 3, the row reads "T+1" and "T+3".
                View listItem = createTimeItem(confirmItemContainer, item.fd_name, "T+" + item.buy_confirm_date, "T+" + item.all_buy_days);
                // Only the last row's divider is hidden; with three items that is the row at i =
                // 2.
                if (i == items.size() - 1) {
                    View line = listItem.findViewById(R.id.line);
                    line.setVisibility(View.GONE);
                }
                confirmItemContainer.addView(listItem);
            }
        }

    }

    /**
     * Same structure as the buy table but fed from the sale day fields.
     */
    private void renderSaleConfirm(List<PlanRateItem> items) {
        if (items == null || items.size() == 0) {
            confirmLayout.setVisibility(View.GONE);
        } else {
            confirmItemContainer.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                PlanRateItem item = items.get(i);
                // With sale_confirm_date 2 and all_sale_days 4, the row reads "T+2" and "T+4".
                View listItem = createTimeItem(confirmItemContainer, item.fd_name, "T+" + item.sale_confirm_date, "T+" + item.all_sale_days);
                if (i == items.size() - 1) {
                    View line = listItem.findViewById(R.id.line);
                    line.setVisibility(View.GONE);
                }
                confirmItemContainer.addView(listItem);
            }
        }
    }

}
