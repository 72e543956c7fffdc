/*
 * Lets the user sell a share of a strategy plan by picking a percentage instead of typing an
 * amount. initView hides the money input, shows the rate picker and marks sale types "2" and "3"
 * as seven-day sales. updateLimitViews then loads the plan's trade info from one of two endpoints,
 * chosen by that flag, and stores it in tradeInfo. The chosen percentage is kept as a String tag
 * on rateText: it starts as the last sellRatio entry, can be changed through a dialog, and is read
 * back by getAmount. submitOrder passes the order to PlanOrderManager, using the virtual or the
 * regular sale flow depending on whether the order is a group plan.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.tradepages.MoneyInputPage;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@DJRouteNode(path = "/plan/sale", pageId = 48, desc = "策略组合卖出页")
public class PlanSalePage extends MoneyInputPage {
    /**
     * Shows the chosen percentage with a "%" suffix; its tag holds the same value without the
     * suffix, and getAmount reads the tag.
     */
    TextView rateText;
    /**
     * Holds the last trade info received. It is null until the first response arrives, and until
     * then the max limit, the tips and the rate picker fall back or do nothing.
     */
    PlanTradeInfoRsp tradeInfo;
    /**
     * Set only in initView, so updateLimitViews uses the regular endpoint if it runs before
     * initView.
     */
    private boolean sevenDaySale = false;
    private String saleType ;

    public PlanSalePage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
    }

    @Override
    public final double getMaxLimit() {
        // Once trade info has loaded, the plan's market value is the cap; before that the cap is
        // -1.0.
        return tradeInfo != null ? this.tradeInfo.market_value : -1.0;
    }

    @Override
    public final double getFeeRate() {
        // Returns a constant -1.0 whatever the order or trade info holds, as do getMinLimit,
        // getOriginalFeeRate and getMinSaleLimit below.
        return -1.0;
    }

    @Override
    public final double getMinLimit() {
        return -1.0;
    }

    @Override
    public final double getOriginalFeeRate() {
        return -1.0;
    }

    @Override
    public final double getMinSaleLimit() {
        return -1.0;
    }

    @Override
    public final int getPageId() {
        return 48;
    }

    @Override
    public final void updateLimitViews() {
        // Both branches handle the response the same way, except that the virtual endpoint's sell
        // percentages come from trade_map.saleList and are copied into sellRatio first.
        if (sevenDaySale) {
            ApiSubscriber sevenDaySub = new ApiSubscriber<PlanTradeInfoRsp>() {
                @Override
                public void onNext(PlanTradeInfoRsp planTradeInfoRsp) {
                    hideLoading();
                    tradeInfo = planTradeInfoRsp;
                    order.orderRisk = tradeInfo.riskLevel;
                    order.fd_name = planTradeInfoRsp.planName;
                    // Keeps the order's risk level from going negative: -1 becomes 1, while 0
                    // stays 0.
                    if (order.orderRisk < 0) {
                        order.orderRisk = 1;
                    }

                    tradeInfo.sellRatio = planTradeInfoRsp.trade_map.saleList;
                    if ((tradeInfo.sellRatio != null) && (tradeInfo.sellRatio.size() != 0)) {
                        // The default is set only while no percentage has been picked, so a later
                        // response keeps the user's choice. The default is the last entry; for
                        // example, a list of 25, 50, 100 gives "100%".
                        if (rateText.getTag() == null) {
                            rateText.setTag(tradeInfo.sellRatio.get(tradeInfo.sellRatio.size() - 1));
                            rateText.setText(tradeInfo.sellRatio.get(tradeInfo.sellRatio.size() - 1) + "%");
                        }
                        // Recomputes the dependent views for the current percentage. With an empty
                        // or null list this is skipped, and the tag stays unset, so getAmount
                        // falls back to 100.
                        onPayChannelChanged();
                    }
                }

                @Override
                public void onRspError(int error_code, String error_msg) {
                    super.onRspError(error_code, error_msg);
                    hideLoading();
                }

                @Override
                public void onHttpError(VolleyError httpError) {
                    super.onHttpError(httpError);
                    hideLoading();
                }
            };
            addSubscriber(sevenDaySub);

            TradeApi apiClass = FundCore.getInstance().getTradeApi();
            String st = order.fd_code;
            String at = order.action;
            String cl = order.channel;
            // sale types 2 and 3 read their trade info from the virtual plan endpoint
            BasicNameValuePair[] params = {new BasicNameValuePair("plan_code", st),
                    new BasicNameValuePair("type", at), new BasicNameValuePair("channel", cl)};
            // The request runs on the IO scheduler and the callbacks run on the main thread, which
            // the view updates in onNext need.
            apiClass.apiClient.get("/virtual_plan/order/trade_info", params,
                    new ObjectParser(PlanTradeInfoRsp.class))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(sevenDaySub);
        } else {
            ApiSubscriber sub = new ApiSubscriber<PlanTradeInfoRsp>() {
                @Override
                public void onNext(PlanTradeInfoRsp planTradeInfoRsp) {
                    hideLoading();
                    tradeInfo = planTradeInfoRsp;
                    order.orderRisk = tradeInfo.riskLevel;
                    order.fd_name = planTradeInfoRsp.planName;
                    if (order.orderRisk < 0) {
                        order.orderRisk = 1;
                    }

                    if ((tradeInfo.sellRatio != null) && (tradeInfo.sellRatio.size() != 0)) {
                        if (rateText.getTag() == null) {
                            rateText.setTag(tradeInfo.sellRatio.get(tradeInfo.sellRatio.size() - 1));
                            rateText.setText(tradeInfo.sellRatio.get(tradeInfo.sellRatio.size() - 1) + "%");
                        }
                        onPayChannelChanged();
                    }
                }

                @Override
                public void onRspError(int error_code, String error_msg) {
                    super.onRspError(error_code, error_msg);
                    hideLoading();
                }

                @Override
                public void onHttpError(VolleyError httpError) {
                    super.onHttpError(httpError);
                    hideLoading();
                }
            };

            addSubscriber(sub);
            TradeApi apiClass = FundCore.getInstance().getTradeApi();
            String st = order.fd_code;
            String at = order.action;
            String cl = order.channel;
            // The regular path sends the same three order fields through the API helper instead of
            // building the request here.
            apiClass.getPlanTradeInfo(st, at, cl, sub);
        }
    }

    @Override
    public final double getAmount() {
        try {
            // A tag of "30" yields 30.0. A missing tag makes Integer.valueOf throw and a
            // non-String tag fails the cast; either way the sale amount falls back to 100.
            String tag = (String) rateText.getTag();
            int volume = Integer.valueOf(tag);
            return volume;
        } catch (Exception e) {
            Logger2.d(e);
            return 100;
        }
    }

    @Override
    public final void submitOrder() {
        PlanOrder apN = (PlanOrder)this.order;
        // Group plans go through the virtual sale flow and every other plan through the regular
        // one.
        if (apN.isGroupPlan()) {
            PlanOrderManager.getInstance().startVirtualSalePlan(apN, this.windowController);
        } else {
            PlanOrderManager.getInstance().startSalePlan(apN, this.windowController);
        }
    }

    @Override
    public final void updateConfirmState(double inputVolume) {
        // Enabled for any input, because the amount comes from the picked percentage rather than
        // from inputVolume.
        confirmButton.setEnabled(true);
    }

    @Override
    public final List<String> getTradeTips() {
        // Returns the tip lines from the server, or null before trade info loads.
        return tradeInfo != null ? tradeInfo.detail : null;
    }

    @Override
    public final void initView() {
        super.initView();
        this.inputContainer.setVisibility(View.GONE);
        this.rateContainer.setVisibility(View.VISIBLE);

        PlanOrder apN = (PlanOrder) this.order;
        saleType = apN.type;
        // Types "2" and "3" switch on the seven-day path: the warning view here, the virtual
        // endpoint in updateLimitViews and the warning text in appendFeeLink.
        if (!FundStringUtil.isEmpty(saleType) && ("2".equals(saleType) || "3".equals(saleType))) {
            sevenDaySale = true;
        }
        if (sevenDaySale) {
            warnSaleView.setVisibility(View.VISIBLE);
        }
        this.rateText = (TextView) this.rateContainer.findViewById(R.id.rate_text);
        confirmButton.setText(R.string.confirm_sale);
        rateContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Taps made before trade info arrives are ignored.
                    if (tradeInfo == null) {
                        return;
                    }
                    // bs holds the raw values and btns the same values with "%" added, in the same
                    // order, so the tapped index maps straight back into bs.
                    final String[] bs = tradeInfo.sellRatio.toArray(new String[tradeInfo.sellRatio.size()]);
                    if (bs != null && bs.length > 0) {

                        String[] btns = new String[bs.length];
                        for (int i = 0; i < bs.length; i++) {
                            btns[i] = bs[i] + "%";
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                        builder.setItems(btns, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Stores the raw value as the tag for getAmount and the suffixed
                                // value as the text, then recomputes; a failure in the recompute
                                // is only logged and the new choice stays.
                                rateText.setTag(bs[which]);
                                rateText.setText(bs[which] + "%");
                                try {
                                    onPayChannelChanged();
                                } catch (Exception e) {
                                    Logger2.d(e);
                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (Exception e) {
                    Logger2.d(e);
                }
            }
        });
        saleToView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
    }

    @Override
    public final void appendFeeLink(SpannableStringBuilder textBuilder) {
        // Seven-day sales get the plain warning string; other sales get a bullet and a fee notice
        // whose last words open showFeeDetail.
        if (sevenDaySale) {
            textBuilder.append(ResourceHelper.getString(R.string.warn_7_day_sale));
        } else {
            textBuilder.append("·");
            // The span indices used below depend on this exact text: it is 40 characters long, and
            // the link covers indices 36 to 39, so changing the wording means changing those
            // indices too.
            SpannableString span = new SpannableString("若组合持仓基金持有时间少于7日，基金公司将收取1.5%赎回费，详情参考 交易规则");
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                    ds.setUnderlineText(false);
                    // A transparent highlight stops the whole text from being tinted when the link
                    // is tapped.
                    contentText.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
                }

                @Override
                public void onClick(View v) {
                    showFeeDetail();
                }
            };
            // the trailing "交易规则" is the clickable part
            span.setSpan(clickSpan, 36, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textBuilder.append(span);
        }
        // Every call ends with a line break, so any text appended afterwards starts on its own
        // line.
        textBuilder.append("\n");
    }

    @Override
    public final void showFeeDetail() {
        super.showFeeDetail();
        // Records the tap event, then opens page 115 with the order's plan code and name and an id
        // of 1.
        EventTracker.getInstance().track(new DJEvent(10612, 1));
        Bundle b = new Bundle();
        b.putString("key_code", order.fd_code);
        b.putString("key_name", order.fd_name);
        b.putInt("id", 1);
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(115), b);
    }
}
