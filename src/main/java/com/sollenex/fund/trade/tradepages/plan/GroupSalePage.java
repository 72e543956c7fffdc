/*
 * Sale screen for a fund plan: it loads the plan's trade info, shows a per-fund sale list and
 * starts a virtual sale plan. updateLimitViews requests the info with action "024". On the first
 * non-null response it builds a GroupPlanChangeOrderSaleView, ties that view's completion to the
 * submit button and shows the one-key toggle. On submit, sell orders outside the Xjb and Mf types
 * first pass a seven-day holding check, then store the per-fund request in the order before
 * PlanOrderManager starts the plan. Other orders go straight to PlanOrderManager, except buy
 * orders on an unopened channel, which get a dialog leading to page 135. tradeInfo, orderView and
 * order are shared by the network callbacks and the click handlers.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.tradepages.TradePayChannelPage;

import java.util.List;

import org.json.JSONArray;

/**
 * pageId 141 matches the value getPageId returns.
 */
@DJRouteNode(desc = "组合卖出页面", path = "/group/plan/sale", pageId = 141)
public class GroupSalePage extends TradePayChannelPage {
    /**
     * Stays null until the first non-null trade info response, and submit clicks before then are
     * ignored.
     */
    GroupPlanChangeOrderSaleView orderView;

    /**
     * Made visible and given its click handler only when orderView is built.
     */
    TextView oneKeyButton;

    GroupTradeInfo tradeInfo;
    private TextView detailView;
    private TextView saleExplainView;

    /**
     * Copied from selectedChannel when the main view is built and not updated afterwards; it stays
     * false if no channel was selected then.
     */
    private boolean isOpen;
    private Button submitButton;

    private LinearLayout container;

    /**
     * The value sent on the next one-key click, flipped after each click.
     */
    boolean selectAll = true;

    public GroupSalePage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("卖出");
    }

    @Override
    public void initView() {
        super.initView();
        saleToView.setVisibility(View.VISIBLE);
    }

    @Override
    public View createMainView(ViewGroup parent) {
        View contentView = ViewInflater.inflate(R.layout.group_sale_view, parent, false);

        container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        oneKeyButton = contentView.findViewById(R.id.tv_one_key);
        saleExplainView = contentView.findViewById(R.id.tv_group_sale_explain);
        detailView = contentView.findViewById(R.id.tv_fund_support);
        submitButton = contentView.findViewById(R.id.next);

        saleExplainView.setVisibility(View.GONE);
        if (selectedChannel != null) {
            isOpen = selectedChannel.if_open;
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel is looked up again from order.channel on every click.
                selectedChannel = payChannel.getChannel(order.channel);
                //防止连续两次点击出现重复提交问题
                submitButton.setClickable(false);
                // The button becomes clickable again after 1000 ms.
                submitButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setClickable(true);
                    }
                }, 1000);
                // Sell-type orders outside the Xjb and Mf product types go through the seven-day
                // check; all other orders skip it.
                if (!SubmitOrderManager.isBuyAction(order) && !ProductBatch.isXjbType(order.code_type) && !ProductBatch.isMfType(order.code_type)) {
                    if (orderView == null) {
                        return;
                    }
                    // Snapshot of the page's order at click time; this is the object passed to
                    // startVirtualSalePlan in both result branches.
                    Order order = GroupSalePage.this.order;
                    ApiSubscriber subscriber = new ApiSubscriber() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showDefaultLoading();
                        }

                        @Override
                        public void onNext(Object res) {
                            JsonObject jsonObject = (JsonObject) res;
                            hideLoading();
                            try {
                                // A true result shows a confirm dialog before submitting, using
                                // the server's msg when present and the built-in fee warning
                                // otherwise.
                                if (jsonObject.get("result").getAsBoolean()) {
                                    String message;
                                    if (jsonObject.has("msg")) {
                                        message = jsonObject.get("msg").getAsString();
                                    } else {
                                        message = "您持仓部分基金份额持有时间少于7日，现在赎回基金公司将收取1.5%的赎回费(货基/ETF基金除外) 您确认要赎回吗";
                                    }
                                    new android.app.AlertDialog.Builder(windowController.getActivity()).setMessage(message).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // count becomes the adapter's summed amounts, and the
                                            // array is rebuilt here so it matches the list at
                                            // confirm time. An empty array leaves tradeRequest
                                            // unchanged.
                                            GroupSalePage.this.order.count = orderView.adapter.sumAmounts();
                                            JSONArray array = orderView.buildOrderArray();
                                            if (array.length() != 0) {
                                                String tradeRequest = array.toString();
                                                Logger2.log("交易", "tradeRequest = " + tradeRequest);
                                                if (GroupSalePage.this.order instanceof PlanOrder) {
                                                    ((PlanOrder) GroupSalePage.this.order).tradeRequest = tradeRequest;
                                                }
                                            }
                                            PlanOrderManager.getInstance().startVirtualSalePlan((PlanOrder) order, windowController);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                } else {
                                    // A false result submits the same way without a dialog.
                                    GroupSalePage.this.order.count = orderView.adapter.sumAmounts();
                                    JSONArray array = orderView.buildOrderArray();
                                    if (array.length() != 0) {
                                        String tradeRequest = array.toString();
                                        Logger2.log("交易", "tradeRequest = " + tradeRequest);
                                        if (GroupSalePage.this.order instanceof PlanOrder) {
                                            ((PlanOrder) GroupSalePage.this.order).tradeRequest = tradeRequest;
                                        }
                                    }
                                    PlanOrderManager.getInstance().startVirtualSalePlan((PlanOrder) order, windowController);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRspError(int errorCode, String errorData) {
                            super.onRspError(errorCode, errorData);
                            // Both error paths run the base handling and then hide the loading
                            // shown in onStart.
                            hideLoading();
                        }

                        @Override
                        public void onHttpError(VolleyError error) {
                            super.onHttpError(error);
                            hideLoading();
                        }
                    };
                    addSubscriber(subscriber);
                    // orderView must already exist. It is only created after fetchTradeInfo
                    // succeeds, so a click before that is ignored above.
                    JSONArray array = orderView.buildOrderArray();
                    // The check sends the same per-fund array that is built again once the check
                    // succeeds.
                    FundCore.getInstance().getTradeApi().checkSevenDayLimitDefault(order.fd_code, order.action, array.toString(), subscriber);
                } else {
                    // The plan starts only when the action is not a buy or isOpen is true.
                    // Otherwise the dialog passes the selected channel to page 135 instead of
                    // submitting.
                    if (Action.isBuy(order.action) && !isOpen) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                        builder.setTitle(R.string.open_quick_title);
                        builder.setMessage(ResourceHelper.getString(R.string.open_quick_msg));
                        builder.setPositiveButton(ResourceHelper.getString(R.string.open_quick_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("key_channel", selectedChannel);
                                UrlRouter.getInstance().openPageId(windowController, 135, bundle);
                            }
                        });
                        builder.show();
                    } else {
                        PlanOrderManager.getInstance().startVirtualSalePlan((PlanOrder) order, windowController);
                    }
                }
            }
        });

        return contentView;
    }

    @Override
    public void onPayChannelChanged() {
        // Nothing changes until tradeInfo with detail tips is loaded. The text is one bulleted
        // line per tip followed by the seven-day sale warning.
        if (tradeInfo != null && tradeInfo.getDetail() != null) {
            detailView.setMovementMethod(LinkMovementMethod.getInstance());
            StringBuilder sb = new StringBuilder();
            for (String tip : tradeInfo.getDetail()) {
                sb.append("·" + tip + "\n");
            }
            sb.append(ResourceHelper.getString(R.string.warn_7_day_sale) + "\n");
            detailView.setText(sb.toString());
        }
    }

    @Override
    public void updateLimitViews() {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object res) {
                // A null response leaves the page unchanged.
                GroupTradeInfo groupTradeInfo = (GroupTradeInfo) res;
                if (groupTradeInfo != null) {
                    tradeInfo = groupTradeInfo;
                    // Risk level and name are refreshed on every response, but the sale view is
                    // built only the first time, so later responses replace tradeInfo without
                    // rebuilding the list.
                    order.orderRisk = groupTradeInfo.getRiskLevel();
                    order.fd_name = groupTradeInfo.getPlanName();
                    if (orderView == null && tradeInfo != null) {
                        orderView = new GroupPlanChangeOrderSaleView(windowController.getActivity(), tradeInfo.getTradeMap(), tradeInfo.getType());
                        orderView.listener = new GroupPlanChangeOrderSaleView.SaleChangeListener() {
                            @Override
                            public void onSaleChanged(boolean completed) {
                                // The submit button's enabled state follows the sale view's
                                // completion flag.
                                setConfirmEnabled(completed);
                            }
                        };
                        container.addView(orderView);

                        oneKeyButton.setVisibility(View.VISIBLE);
                        oneKeyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Trace: selectAll starts true, so the first click sends true,
                                // shows the cancel label and sets selectAll to false. The next
                                // click sends false, shows the sale-all label and sets it back to
                                // true.
                                orderView.notifySaleChanged(selectAll);
                                oneKeyButton.setText(!selectAll ? ResourceHelper.getString(R.string.one_key_sale_all) : ResourceHelper.getString(R.string.one_key_sale_all_cancel));
                                selectAll = !selectAll;
                            }
                        });
                        // Called here so the detail tips appear as soon as tradeInfo is known.
                        onPayChannelChanged();
                    }
                }
            }
        };
        addSubscriber(subscriber);
        // "024" is the same sell action code that GroupPlanChangeOrderView.buildOrderJson writes
        // for sell orders.
        FundCore.getInstance().getTradeApi().getGroupTradeInfo(order.fd_code, "024", order.channel, null, "0", subscriber);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public double getMaxLimit() {
        // Both limits return -1 until tradeInfo is loaded.
        return tradeInfo != null ? tradeInfo.getMax() : -1;
    }

    @Override
    public double getMinLimit() {
        return tradeInfo != null ? tradeInfo.getMin() : -1;
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // submitButton is assigned in createMainView, so this must run after the main view exists.
        this.submitButton.setEnabled(enabled);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into detailView, the same view onPayChannelChanged fills, so whichever runs last
        // sets the text.
        detailView.setMovementMethod(LinkMovementMethod.getInstance());
        detailView.setText(title);
    }

    @Override
    public int getPageId() {
        // Matches the route annotation's pageId.
        return 141;
    }

    @Override
    public double getAmount() {
        return 0;
    }

    @Override
    public double getFeeRate() {
        return -1;
    }

    @Override
    public double getOriginalFeeRate() {
        return -1;
    }

    @Override
    public double getMinSaleLimit() {
        return 0;
    }

    @Override
    public View createTransferView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void showTips(SpannableStringBuilder stringBuilder) {
    }

    @Override
    public List<String> getTradeTips() {
        // The same detail list that onPayChannelChanged renders; null before the trade info loads.
        return tradeInfo != null ? tradeInfo.getDetail() : null;
    }
}
