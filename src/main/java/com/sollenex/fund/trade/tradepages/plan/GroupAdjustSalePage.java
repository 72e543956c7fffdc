/*
 * Lets the user enter per-fund sell volumes for a portfolio and hands the finished order back to
 * the page that opened it. updateLimitViews fetches the portfolio's trade info, and its callback
 * builds the sale view, fills the order's risk level and name, and renders the tips. The confirm
 * button picks one of two paths. Orders that are not buys and not of the Xjb or plan types go
 * through confirmSale, which runs a seven-day holding check. All other orders go through
 * checkAccountAndSubmit, which settles login, account type, trade account and password first. Both
 * paths end in validateTradeRequest, then bundleCallback receives the order and selected channel
 * and the window goes back.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.tradepages.TradePayChannelPage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组合调仓卖出页面
 */
@DJRouteNode(
        path = "/group/adjust/sale",
        pageId = 184,
        desc = "组合调仓卖出页面")
public class GroupAdjustSalePage extends TradePayChannelPage {

    /**
     * Holds the sale view that initSaleView adds; it is only assigned in createMainView, so
     * initSaleView needs that method to have run first.
     */
    private LinearLayout container;
    /**
     * Stays hidden until the sale view exists, then works as the select-all / cancel-all toggle.
     */
    TextView oneKeyText;
    private TextView supportText;
    private Button confirmButton;

    /**
     * Read from selectedChannel.if_open once, in createMainView; if no channel was selected then,
     * it stays false and buy orders will be sent to the quick-open prompt.
     */
    private boolean quickOpenEnabled;

    /**
     * Built once, when trade info first arrives; until then validateTradeRequest fails and
     * confirmSale sends no request.
     */
    GroupPlanChangeOrderSaleView saleView;
    /**
     * True means the next toggle tap selects every fund; it flips after each tap.
     */
    boolean selectAllFlag = true;

    GroupTradeInfo tradeInfo;

    public GroupAdjustSalePage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
    }

    /**
     * No single amount is entered here; the sold quantity reaches the order as order.count during
     * validation.
     */
    @Override
    public double getAmount() {
        return 0;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("填写卖出信息");
    }

    @Override
    public void initView() {
        super.initView();

        // saleToView belongs to the superclass and is hidden unless shown here.
        saleToView.setVisibility(View.VISIBLE);
    }

    @Override
    public View createTransferView(ViewGroup container) {
        // Returning null means this page supplies no transfer section.
        return null;
    }


    @Override
    public View createMainView(ViewGroup container) {
        View root = ViewInflater.inflate(R.layout.group_sale_view, container, false);

        this.container = (LinearLayout) root.findViewById(R.id.ll_container);
        oneKeyText = (TextView) root.findViewById(R.id.tv_one_key);

        supportText = (TextView) root.findViewById(R.id.tv_fund_support);
        confirmButton = (Button) root.findViewById(R.id.next);
        // Starts enabled; once the sale view exists, its listener drives the enabled state through
        // setConfirmEnabled.
        confirmButton.setEnabled(true);

        if (selectedChannel != null) {
            quickOpenEnabled = selectedChannel.if_open;
        }

        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until both the pay channel and the order are loaded, taps do nothing.
                if (payChannel == null || order == null) {
                    return;
                }

                // 按订单渠道刷新所选渠道
                selectedChannel = payChannel.getChannel(order.channel);

                //防止重复点击
                confirmButton.setClickable(false);
                // The button is blocked with setClickable rather than setEnabled, so the enabled
                // state set by the sale view is left alone; clicks come back after 1000 ms.
                confirmButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirmButton.setClickable(true);
                    }
                }, 1000);

                // Only orders that are not buys and are neither Xjb nor plan types go to the
                // seven-day check; everything else takes the account path.
                if (!SubmitOrderManager.isBuyAction(order) &&
                        !ProductBatch.isXjbType(order.code_type) &&
                        !ProductBatch.isPlanType(order.code_type)) {
                    confirmSale(order);
                } else {
                    // A buy on a channel without quick open is not submitted; the dialog can only
                    // open page 135, which receives the current channel.
                    if (Action.isBuy(order.action) && !quickOpenEnabled) {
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
                        checkAccountAndSubmit(order);
                    }
                }
            }
        });
        return root;
    }

    /**
     * 校验输入
     */
    boolean validateTradeRequest() {
        // Without trade info there is no sale view, so nothing can be validated.
        if (saleView == null) {
            return false;
        }

        // order.count is written before any check, so it is updated even when validation then
        // fails.
        order.count = saleView.adapter.sumAmounts();
        JSONArray array = saleView.buildOrderArray();
        if (array.length() == 0) {
            MessageBuilder.with(windowController.getActivity()).setMessage("请填写卖出份额").setDuration(0L).show();
            return false;
        }

        // A non-empty array can still be rejected: two entries whose trade_volume is 0 gives
        // hasValue false. An entry that throws JSONException is logged and counts as having no
        // value.
        boolean hasValue = false;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                double value = object.getDouble("trade_volume");
                if (value > 0) {
                    hasValue = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!hasValue) {
            MessageBuilder.with(windowController.getActivity()).setMessage("请填写卖出份额").setDuration(0L).show();
            return false;
        }

        String tradeRequest = array.toString();
        com.sollenex.android.foundation.c.Logger2.log("交易", "tradeRequest = " + tradeRequest);
        // Only a PlanOrder carries the JSON request; other order types pass validation with just
        // count updated.
        if (order instanceof PlanOrder) {
            ((PlanOrder) order).tradeRequest = tradeRequest;
        }
        return true;
    }

    @Override
    public void onPayChannelChanged() {
        // Before trade info arrives this does nothing, so initSaleView calls it again afterwards.
        // For example, details ["A","B"] give "·A\n·B\n" followed by the seven-day warning and a
        // newline.
        if (tradeInfo != null && tradeInfo.getDetail() != null) {
            supportText.setMovementMethod(LinkMovementMethod.getInstance());

            StringBuilder builder = new StringBuilder();

            for (String s : tradeInfo.getDetail()) {
                builder.append("·" + s + "\n");
            }

            builder.append(ResourceHelper.getString(R.string.warn_7_day_sale) + "\n");
            String s = builder.toString();

            supportText.setText(s);
        }
    }

    @Override
    public void updateLimitViews() {
        // A null response is ignored, so the sale view is never built and confirm cannot complete.
        ApiSubscriber<GroupTradeInfo> tradeInfoSubscriber = new ApiSubscriber<GroupTradeInfo>() {
            @Override
            public void onNext(GroupTradeInfo tradeInfo) {
                if (tradeInfo != null) {
                    GroupAdjustSalePage.this.tradeInfo = tradeInfo;
                    // Risk level and product name come from the portfolio's trade info, not from
                    // the order's original values.
                    order.orderRisk = tradeInfo.getRiskLevel();
                    order.fd_name = tradeInfo.getPlanName();

                    // After the first response, later responses still update tradeInfo and the
                    // order, but the sale view is not rebuilt.
                    initSaleView();
                }
            }
        };

        // The subscriber is registered with the page before the request is made.
        addSubscriber(tradeInfoSubscriber);
        FundCore.getInstance().getTradeApi()
                .getGroupTradeInfo(order.fd_code, "024", order.channel, null, "1", tradeInfoSubscriber);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public List<String> getTradeTips() {
        // Gives null until trade info arrives.
        if (tradeInfo != null) {
            return tradeInfo.getDetail();
        }
        return null;
    }

    @Override
    public double getMinSaleLimit() {
        return 0;
    }

    @Override
    public double getMaxLimit() {
        // -1 marks the limit as unknown until trade info arrives; getMinLimit follows the same
        // rule.
        if (tradeInfo != null) {
            return tradeInfo.getMax();
        }
        return -1;
    }

    @Override
    public double getOriginalFeeRate() {
        // -1 is returned for both fee rates; this page shows no fee.
        return -1;
    }

    @Override
    public double getFeeRate() {
        return -1;
    }

    @Override
    public double getMinLimit() {
        if (tradeInfo != null) {
            return tradeInfo.getMin();
        }
        return -1;
    }

    @Override
    public void setTitle(CharSequence text) {
        // onPayChannelChanged replaces this text once trade info is rendered.
        supportText.setMovementMethod(LinkMovementMethod.getInstance());
        supportText.setText(text);
    }

    /**
     * Sale tips from the superclass are ignored; tips are shown through supportText instead.
     */
    @Override
    public void showTips(SpannableStringBuilder saleTips) {
    }

    @Override
    public void setConfirmEnabled(boolean enable) {
        confirmButton.setEnabled(enable);
    }

    @Override
    public int getPageId() {
        return 184;
    }

    /**
     * If the server's result is true, the user sees its msg, or a default seven-day redemption-fee
     * warning, and must confirm before the order is handed back. If it is false, the order goes
     * straight to validation. A missing or malformed "result" field is caught and logged, so
     * nothing moves on.
     */
    private void confirmSale(final Order order) {
        ApiSubscriber<JsonObject> resultSubscriber = new ApiSubscriber<JsonObject>() {
            @Override
            public void onStart() {
                super.onStart();

                // Loading stays up until onNext or one of the error callbacks hides it.
                showDefaultLoading();
            }

            @Override
            public void onNext(JsonObject result) {
                hideLoading();

                try {
                    if (result.get("result").getAsBoolean()) {
                        String tips = ((result.has("msg")) ?
                                result.get("msg").getAsString() :
                                "您持仓部分基金份额持有时间少于7日，现在赎回基金公司将收取1.5%的赎回费(货基/ETF基金除外) 您确认要赎回吗");
                        new AlertDialog.Builder(windowController.getActivity()).setMessage(tips).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Without a callback there is nobody to receive the order, so the
                                // dialog just closes.
                                if (bundleCallback == null) {
                                    return;
                                }
                                if (validateTradeRequest()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("key_order", order);
                                    bundle.putParcelable("key_channel", selectedChannel);
                                    bundleCallback.onBundle(bundle);
                                    windowController.goBackDefault();
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                    } else {
                        // False from the check needs no confirmation and takes the same handoff as
                        // the dialog's confirm button.
                        if (bundleCallback == null) {
                            return;
                        }
                        if (validateTradeRequest()) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("key_order", order);
                            bundle.putParcelable("key_channel", selectedChannel);
                            bundleCallback.onBundle(bundle);
                            windowController.goBackDefault();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRspError(int errorCode, String errorMsg) {
                super.onRspError(errorCode, errorMsg);

                hideLoading();
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);

                hideLoading();
            }
        };

        addSubscriber(resultSubscriber);
        // If the sale view is missing, no request is sent. A non-empty array sends the fund list
        // as JSON; an empty one sends transactionAccountId in the same argument.
        if (saleView != null) {
            JSONArray array = saleView.buildOrderArray();
            if (array.length() > 0) {
                FundCore.getInstance().getTradeApi().checkSevenDayLimitDefault(order.fd_code, order.action, array.toString(), resultSubscriber);
            } else {
                FundCore.getInstance().getTradeApi().checkSevenDayLimitDefault(order.fd_code, order.action, order.transactionAccountId, resultSubscriber);
            }
        }
    }


    private void checkAccountAndSubmit(final Order order) {
        // Each resolver hands back the updated order, and this method runs again with it, so
        // missing pieces are filled one per pass; cancelling stops the flow.
        TradeOrderHandler.OrderCallback orderCallback = new TradeOrderHandler.OrderCallback() {
            @Override
            public void onConfirmed(Order confirmOrder) {
                checkAccountAndSubmit(confirmOrder);
            }

            @Override
            public void onCancelled() {

            }
        };

        if (!LoginManager.getInstance().isLoggedIn()) {
            // The login window calls canShowGift once login succeeds, which restarts this method
            // with the same order.
            LoginManager.getInstance().showLogin(windowController, new LoginManager.LoginWindowListener() {
                @Override
                public boolean canShowGift() {
                    checkAccountAndSubmit(order);
                    return true;
                }

                @Override
                public boolean canShowLogin() {
                    return false;
                }
            });
            return;
        }

        // An account type of -1 means it is not yet known and must be resolved before accounts are
        // fetched.
        if (order.accountType == -1) {
            SubmitOrderManager.getInstance().continueOrderByAccountType(order, windowController, orderCallback);
            return;
        }
        if (order.transactionAccountId == null) {
            SubmitOrderManager.getInstance().fetchTradeAccounts(order, windowController, orderCallback);
            return;
        }
        // Account type 4 leads to a password-setup dialog with no callback, so submission stops
        // here.
        if (order.accountType == 4) {
            SubmitOrderManager.getInstance().showSetPasswordDialog(order, windowController);
            return;
        }

        if (bundleCallback == null) {
            return;
        }
        if (validateTradeRequest()) {
            Bundle bundle = new Bundle();
            // The bundle carries the page's own order field, the one validateTradeRequest just
            // filled, rather than the method's argument.
            bundle.putParcelable("key_order", this.order);
            bundle.putParcelable("key_channel", selectedChannel);
            bundleCallback.onBundle(bundle);
            windowController.goBackDefault();
        }
    }

    /**
     * 初始化赎回视图
     */
    private void initSaleView() {
        // The null check means at most one sale view is ever created and added.
        if (saleView == null && tradeInfo != null) {
            saleView = new GroupPlanChangeOrderSaleView(windowController.getActivity(), tradeInfo.getTradeMap(), tradeInfo.getType());
            saleView.listener = new GroupPlanChangeOrderSaleView.SaleChangeListener() {
                @Override
                public void onSaleChanged(boolean valid) {
                    // The sale view reports whether the current inputs are valid, and that
                    // switches the confirm button on or off.
                    setConfirmEnabled(valid);
                }
            };
            container.addView(saleView);
            oneKeyText.setVisibility(View.VISIBLE);
            oneKeyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saleView == null) {
                        return;
                    }
                    // The view is told the current flag first, then the label switches to the
                    // opposite action, then the flag flips: the first tap selects all and shows
                    // the cancel label.
                    saleView.notifySaleChanged(selectAllFlag);
                    oneKeyText.setText(selectAllFlag ? ResourceHelper.getString(R.string.one_key_sale_all_cancel) : ResourceHelper.getString(R.string.one_key_sale_all));
                    selectAllFlag = !selectAllFlag;
                }
            });
            // Tips can only be built once tradeInfo is set, which is now.
            onPayChannelChanged();
        }
    }
}
