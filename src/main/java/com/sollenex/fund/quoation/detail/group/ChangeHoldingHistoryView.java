/*
 * Shows the latest trade-history entry of a plan in one of two layouts, chosen by isGroupPlan.
 * bindItem fills the remark, title and date rows. It then either splits the entry's trading
 * elements into buy and sale lists, with amounts worked out from the buy amount, or hands all
 * elements unsplit to a single config list. Tapping the title opens page 137 with the plan code
 * under "key_code" and the isGroupPlan flag under "key_data", the two keys InvestPlanPage reads.
 * isGroupPlan defaults to false, so the config layout is shown unless a caller sets it before
 * binding.
 */
package com.sollenex.fund.quoation.detail.group;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

public class ChangeHoldingHistoryView extends LinearLayout {
    TextView amountView;
    TextView changeDateView;
    TextView checkHistoryView;
    TextView remarkView;
    View groupRecordLayout;
    View configRecordLayout;
    View dividerView;
    /**
     * The title click calls this with no null check and neither constructor assigns it, so it has
     * to be set before the title row can be tapped.
     */
    GroupPageContract.PageHost routeCallback;
    /**
     * Read on every bindItem and again inside the title listener when tapped, so changing it later
     * changes the tracked event and "key_data" of the next tap even without a rebind.
     */
    boolean isGroupPlan;
    private WindowController controller;
    private LinearLayout titleLayout;

    public ChangeHoldingHistoryView(Context context) {
        super(context);
        initView();
    }

    public ChangeHoldingHistoryView(Context context, WindowController controller) {
        super(context);
        this.controller = controller;
        initView();
    }

    /**
     * Inflates the layout without a parent and adds it as the only child, then caches the rows
     * both layouts share; views used by only the group layout are looked up in bindItem instead.
     */
    private void initView() {
        View view = ViewInflater.inflate(R.layout.change_holding_history_view, null, false);
        addView(view);
        remarkView = view.findViewById(R.id.tv_remark);
        amountView = view.findViewById(R.id.tv_amount);
        dividerView = view.findViewById(R.id.v_divider);
        changeDateView = view.findViewById(R.id.tv_change_date);
        checkHistoryView = view.findViewById(R.id.tv_check_history);
        groupRecordLayout = view.findViewById(R.id.ll_group_record);
        configRecordLayout = view.findViewById(R.id.ll_config_record);
        titleLayout = view.findViewById(R.id.ll_change_holding_title);

    }

    /**
     * Can be called again with a newer item: each call installs a new title listener, and new list
     * adapters wherever there are elements to show.
     */
    public final void bindItem(TradeHistoryBean.Item item) {
        // A null item or blank remark hides the remark and its divider together, so the divider
        // never shows without text above it.
        if (item == null || FundStringUtil.isEmpty(item.getRemark())) {
            dividerView.setVisibility(GONE);
            remarkView.setVisibility(GONE);
        } else {
            remarkView.setVisibility(VISIBLE);
            remarkView.setText("本期投资说明：" + item.getRemark());
            dividerView.setVisibility(VISIBLE);
        }

        // The lambda captures item, so a tap sends the plan code of the item bound most recently;
        // the event id is 10740 or 10750 depending on isGroupPlan at tap time.
        titleLayout.setOnClickListener(v -> {
            if (isGroupPlan) {
                DJEvent listEvent = new DJEvent(10740, 15);
                EventTracker.getInstance().track(listEvent);
            } else {
                DJEvent listEvent = new DJEvent(10750, 15);
                EventTracker.getInstance().track(listEvent);
            }
            Bundle bundle = new Bundle();
            bundle.putString("key_code", item.getPlanCode());
            bundle.putBoolean("key_data", isGroupPlan);
            routeCallback.openPage(137, bundle);
        });

        if (isGroupPlan) {
            // A null or zero buy amount hides the amount row. The per-element multiplication
            // below treats a null buy amount as zero.
            if (item.getBuyAmount() == null || 0.0 == item.getBuyAmount()) {
                amountView.setVisibility(GONE);
            } else {
                amountView.setVisibility(VISIBLE);
                FontUtils.setMediumFont(getContext(), amountView);
                amountView.setText(String.format(ResourceHelper.getString(R.string.host_buy_amount), item.getBuyAmount()));
            }
            changeDateView.setText("最新方案：" + DateUtils.formatDay(item.getTradeDate()));
            checkHistoryView.setText("查看往期方案");

            ImageView explainIcon = findViewById(R.id.iv_explain);
            WrapContentListView buyListView = findViewById(R.id.lv_buy);
            WrapContentListView saleListView = findViewById(R.id.lv_sale);
            LinearLayout buyHeadLayout = findViewById(R.id.ll_head_buy);
            LinearLayout saleHeadLayout = findViewById(R.id.ll_head_sale);

            groupRecordLayout.setVisibility(VISIBLE);
            configRecordLayout.setVisibility(GONE);

            // Elements whose action is empty go into neither list, so they are not shown at all.
            List<TradeHistoryBean.Item.TradingElement> buyElements = new ArrayList<>();
            List<TradeHistoryBean.Item.TradingElement> saleElements = new ArrayList<>();
            if (item.getTradingElements() != null && item.getTradingElements().size() > 0) {
                // Each element's amount is overwritten in place with buy amount times portion; a
                // buy amount of 1000 and a portion of 0.25 give formatNumber(250.0). Because the
                // input is the portion and not the earlier amount, binding the same item twice
                // gives the same result.
                for (TradeHistoryBean.Item.TradingElement element : item.getTradingElements()) {
                    // "022" 买入，其余卖出
                    element.setAmount(FundStringUtil.formatNumber((item.getBuyAmount() == null ? 0.0 : item.getBuyAmount()) * element.getPortion()));
                    if (!FundStringUtil.isEmpty(element.getAction())) {
                        if (element.getAction().equals("022")) {
                            buyElements.add(element);
                        } else {
                            saleElements.add(element);
                        }
                    }
                }
            }

            // The explain icon is only made visible here and the else branch does not hide it
            // again, so it follows the buy list's first non-empty bind.
            if (buyElements.size() > 0) {
                buyHeadLayout.setVisibility(VISIBLE);
                explainIcon.setVisibility(VISIBLE);

                explainIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("配比");
                        builder.setMessage("本期单只购买金额/本期总购买金额");
                        builder.setNegativeButton("好的,知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                });

                // sourceType 136 is the id GroupPlanDetailPage returns from getPageId; the sale
                // adapter gets no sourceType.
                BuyPlanAdapter buyAdapter = new BuyPlanAdapter();
                buyAdapter.sourceType = 136;
                buyAdapter.addElements(buyElements);
                buyListView.setAdapter(buyAdapter);
            } else {
                // Only the header is hidden; the buy list keeps any adapter an earlier bind gave
                // it.
                buyHeadLayout.setVisibility(GONE);

            }

            if (saleElements.size() > 0) {
                saleHeadLayout.setVisibility(VISIBLE);

                SalePlanAdapter saleAdapter = new SalePlanAdapter();
                saleAdapter.addElements(saleElements);
                saleListView.setAdapter(saleAdapter);
            } else {
                saleHeadLayout.setVisibility(GONE);

            }

        } else {
            // In the config layout the amount row is always hidden, and the element list is passed
            // on as returned, with no null check, no split by action and no computed amounts.
            changeDateView.setText("最新调仓：" + DateUtils.formatDay(item.getTradeDate()));
            checkHistoryView.setText("查看往期记录");
            amountView.setVisibility(View.GONE);
            configRecordLayout.setVisibility(VISIBLE);
            groupRecordLayout.setVisibility(GONE);

            WrapContentListView configListView = findViewById(R.id.lv_config);
            ConfigPlanAdapter configAdapter = new ConfigPlanAdapter();
            configAdapter.sourceType = 136;
            configAdapter.addElements(item.getTradingElements());
            configListView.setAdapter(configAdapter);

        }

    }
}
