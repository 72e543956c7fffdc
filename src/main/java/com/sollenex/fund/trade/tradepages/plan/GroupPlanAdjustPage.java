/*
 * Shows the latest adjustment of one group plan and lets the user build and submit a matching buy
 * and/or sell. The constructor inflates the layout, binds the views and builds the agreement text.
 * onFirstShow then fetches the plan's last detail using the incoming order's fd_code; its callback
 * either shows an empty-holding state with a buy shortcut, or wires the buy, sell, agreement and
 * submit controls. The buy and sell pages opened from here report back through bundle callbacks,
 * which parse their JSON trade requests, fill the two lists and write amount, channels and codes
 * into the shared order field. The submit button merges both request lists into that order and
 * passes it to PlanOrderManager.startGroupAdjust.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustData;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustOrder;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustTradeRequest;
import com.sollenex.fund.commonlib.model.trade.GroupPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.JsonUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.dialog.GroupPlanAdjustDialog;
import com.sollenex.fund.trade.ui.widget.AdjustBuyAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合计划调仓页面
 */
@DJRouteNode(desc = "组合调仓", path = "/group/plan/adjust", pageId = 181)
public class GroupPlanAdjustPage extends FunctionPage {

    private ViewGroup rootView;
    TextView titleView;
    ImageView emptyHolderImage;
    TextView noHoldingDescView;
    Button buyButton;
    TextView dateView;
    private TextView updateDateView;
    TextView descView;
    TextView amountView;
    private TextView saleTitleView;
    private TextView buyTitleView;
    TextView backBankView;
    TextView bankView;
    TextView modifyBuyView;
    ImageView modifyBuyIcon;
    TextView modifySellView;
    ImageView modifySellIcon;

    LinearLayout saleLayout, buyLayout;
    WrapContentListView buyList, saleList;
    private LinearLayout adjustPlanLayout;
    LinearLayout saleContainer, buyContainer;
    LinearLayout payChannelLayout, saleChannelLayout;
    LinearLayout noSaleLayout, noBuyLayout, noSupportBuyLayout, noSupportSaleLayout;
    LinearLayout noHoldingSaleLayout, noHoldingGroupSaleLayout;

    private TextView agreementView;
    CheckBox agreementCheckBox;
    Button nextButton;

    SimpleDraweeView bankIcon, backBankIcon;
    /**
     * Assigned only when the detail request returns non-null data; the plan dialog opened from
     * adjustPlanLayout reads it.
     */
    GroupAdjustData adjustData;

    /**
     * Rows shown in buyList, rebuilt from buyRequests each time the buy page reports back.
     */
    List<GroupAdjustData.Info.TradingElement> buyElements = new ArrayList<>();
    /**
     * Rows shown in saleList, rebuilt from saleRequests each time the sell page reports back.
     */
    List<GroupAdjustData.Info.TradingElement> saleElements = new ArrayList<>();
    /**
     * buyRequests and saleRequests stay null until the matching page reports back with a parsed
     * tradeRequest list. allRequests starts empty and is refilled on every submit.
     */
    List<GroupAdjustTradeRequest> buyRequests, saleRequests, allRequests = new ArrayList<>();
    /**
     * Read from the key_order extra. It collects amount, channels, codes and the merged trade
     * requests, and is the object finally submitted.
     */
    GroupAdjustOrder order;
    /**
     * Copied into every PlanOrder this page builds.
     */
    String source;

    /**
     * Only reads the order extra and prepares views; nothing is fetched here, because the data
     * request waits for onFirstShow.
     */
    public GroupPlanAdjustPage(WindowController controller, Bundle options) {
        super(controller, options);
        try {
            // Any exception while reading the extra is logged and construction continues.
            order = options.getParcelable("key_order");
        } catch (Exception e) {
            Logger2.d(e.toString());
        }

        //init view
        rootView = (ViewGroup) ViewInflater.inflate(R.layout.page_group_plan_adjust, null);

        // Every view reference used later by the data callback and its listeners is resolved once
        // here from the inflated root.
        titleView = rootView.findViewById(R.id.tv_title);
        emptyHolderImage = rootView.findViewById(R.id.iv_empty_holder);
        noHoldingDescView = rootView.findViewById(R.id.tv_no_holding_desc);
        buyButton = rootView.findViewById(R.id.btn_to_buy);
        dateView = rootView.findViewById(R.id.tv_date);
        updateDateView = rootView.findViewById(R.id.tv_update_date);

        descView = rootView.findViewById(R.id.tv_desc);
        amountView = rootView.findViewById(R.id.tv_amount);
        saleTitleView = rootView.findViewById(R.id.tv_title_sale);
        buyTitleView = rootView.findViewById(R.id.tv_title_buy);
        backBankView = rootView.findViewById(R.id.tv_back_bank);
        bankView = rootView.findViewById(R.id.tv_bank);
        modifyBuyView = rootView.findViewById(R.id.tv_modify_buy);
        modifyBuyIcon = rootView.findViewById(R.id.iv_modify_buy);
        modifySellView = rootView.findViewById(R.id.tv_modify_sell);
        modifySellIcon = rootView.findViewById(R.id.iv_modify_sell);

        saleLayout = rootView.findViewById(R.id.ll_sale);
        buyLayout = rootView.findViewById(R.id.ll_buy);
        buyList = rootView.findViewById(R.id.lv_buy);
        saleList = rootView.findViewById(R.id.lv_sale);
        adjustPlanLayout = rootView.findViewById(R.id.ll_adjust_plan);
        saleContainer = rootView.findViewById(R.id.ll_sale_container);
        buyContainer = rootView.findViewById(R.id.ll_buy_container);

        payChannelLayout = rootView.findViewById(R.id.ll_pay_channel);
        saleChannelLayout = rootView.findViewById(R.id.ll_sale_channel);
        noSaleLayout = rootView.findViewById(R.id.ll_no_sale);
        noBuyLayout = rootView.findViewById(R.id.ll_no_buy);
        noSupportBuyLayout = rootView.findViewById(R.id.ll_no_support_buy);
        noSupportSaleLayout = rootView.findViewById(R.id.ll_no_support_sale);
        noHoldingSaleLayout = rootView.findViewById(R.id.ll_no_holding_sale);
        noHoldingGroupSaleLayout = rootView.findViewById(R.id.ll_no_holding_group_sale);

        agreementView = rootView.findViewById(R.id.confirm_agreement);
        agreementCheckBox = rootView.findViewById(R.id.checkbox);
        nextButton = rootView.findViewById(R.id.next);

        bankIcon = rootView.findViewById(R.id.bank_icon);
        backBankIcon = rootView.findViewById(R.id.back_bank_icon);

        // The button label is set in code rather than taken from the layout.
        nextButton.setText("下单");
        final String wholeText = ResourceHelper.getString(R.string.group_plan_confirm_explain);
        String contractText = ResourceHelper.getString(R.string.group_plan_agreement);
        String noDutyText = ResourceHelper.getString(R.string.group_plan_no_duty_agreement);
        // Each clickable span covers the first occurrence of its phrase inside the full
        // explanation text, so both the contract phrase and the no-duty phrase must appear in it.
        // For example, if the contract phrase starts at index 10 and is 6 characters long, its
        // span runs from 10 to 16.
        SpannableString spannableString = new SpannableString(wholeText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The default state is applied first; the color and underline settings below then
                // override it.
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens a fixed article page in the web view through the router.
                String serviceContactUrl = "https://fundapp.example/article/542.html";
                UrlRouter.getInstance().openWebUrl(windowController, serviceContactUrl);
            }
        }, wholeText.indexOf(contractText), wholeText.indexOf(contractText) + contractText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Same handling as the first span, but opens a different article.
                String serviceContactUrl = "https://fundapp.example/article/528.html";
                UrlRouter.getInstance().openWebUrl(windowController, serviceContactUrl);
            }
        }, wholeText.indexOf(noDutyText), wholeText.indexOf(noDutyText) + noDutyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the phrases are
        // colored but do not respond to clicks.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(spannableString);
        // The dialog gets whatever adjustData holds at tap time, which is set by the detail
        // request in onFirstShow.
        adjustPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看当前方案
                GroupPlanAdjustDialog dialog = new GroupPlanAdjustDialog(windowController.getActivity(), adjustData);
                dialog.show();
            }
        });
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // Fixed title for this page.
        return Titlebar.createConfig("同步操作");
    }

    /**
     * Runs once when the page first appears. It fires the detail request, and all further wiring
     * happens in the response callback.
     */
    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // The plan code to query comes from the order passed in through the key_order extra.
        String fd_code = order.fd_code;
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object data) {
                // A null response leaves the page as inflated, with none of the listeners below
                // installed.
                if (data == null) {
                    return;
                }
                GroupAdjustData adjustData = (GroupAdjustData) data;

                // The local variable shadows the field, so the field is assigned explicitly for
                // the dialog listener set up in the constructor.
                GroupPlanAdjustPage.this.adjustData = adjustData;
                titleView.setText(adjustData.getPlanName());
                dateView.setText(DateUtils.formatDay(adjustData.getInfo().getTradeDate()));

                boolean hasHolding = adjustData.getHasHolding();
                // Because && binds tighter than ||, this reads as (no holding and buy 0 and sell
                // 2) or (buy 0 and sell 3). For example, holding=true, buy=0, sell=3 shows the
                // empty state. Holding=true, buy=0, sell=2 does not, and falls through to the
                // normal layout.
                if (!hasHolding && adjustData.getBuyStatus() == 0 && adjustData.getSellStatus() == 2
                        || adjustData.getBuyStatus() == 0 && adjustData.getSellStatus() == 3) {
                    emptyHolderImage.setVisibility(View.VISIBLE);
                    noHoldingDescView.setVisibility(View.VISIBLE);
                    buyButton.setVisibility(View.VISIBLE);
                    // In the empty state, the button starts a plan purchase directly through
                    // PlanOrderManager instead of opening the buy page and waiting for a result.
                    buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlanOrder order = new PlanOrder();
                            order.fd_code = adjustData.getPlanCode();
                            order.fd_name = adjustData.getPlanName();
                            order.source = GroupPlanAdjustPage.this.source;
                            order.code_type = "plan";
                            order.action = "022";
                            order.type = adjustData.getPlanType() + "";
                            PlanOrderManager.getInstance().startBuyPlan(order, windowController);
                        }
                    });
                    // On this path none of the buy, sell, agreement or submit listeners below are
                    // installed.
                    return;
                }
                String typeDesc = "";
                // Any type other than buy, sell or mix leaves the description empty.
                switch (adjustData.getType()) {
                    case "buy":
                        typeDesc = "本次主理人方案为买入，请填写您本次操作方案";
                        break;
                    case "sell":
                        typeDesc = "本次主理人方案为卖出，请填写您本次操作方案";
                        break;
                    case "mix":
                        typeDesc = "本次主理人方案包含买入与卖出，请填写您本次操作方案";
                        break;
                }
                descView.setText(typeDesc);

                Integer fundType = adjustData.getSellStatus();//卖出
                int buyStatus = adjustData.getBuyStatus();//买入

                // Only statuses 1 and 4 reveal the buy container, each with its own placeholder;
                // any other value leaves the container as the layout defines it.
                switch (buyStatus) {
                    case 1:
                        buyContainer.setVisibility(View.VISIBLE);
                        noBuyLayout.setVisibility(View.VISIBLE);
                        break;
					case 4://不支持
						buyContainer.setVisibility(View.VISIBLE);
						noSupportBuyLayout.setVisibility(View.VISIBLE);
						break;
					default:
						break;
                }

                // Statuses 1 to 4 each reveal the sale container with a different placeholder; the
                // comments mark 2 and 3 as not held and 4 as unsupported.
                switch (fundType) {
                    case 1:
                        saleContainer.setVisibility(View.VISIBLE);
                        noSaleLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2://未持有
                        saleContainer.setVisibility(View.VISIBLE);
                        noHoldingSaleLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3://未持有
                        saleContainer.setVisibility(View.VISIBLE);
                        noHoldingGroupSaleLayout.setVisibility(View.VISIBLE);
                        break;
                    case 4://不支持
                        saleContainer.setVisibility(View.VISIBLE);
                        noSupportSaleLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Builds the same plan order as the empty-state shortcut. Here, though, it opens
                // page 183 and waits for that page to hand back the finished order and channel.
                View.OnClickListener buyClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlanOrder order = new PlanOrder();
                        order.fd_code = adjustData.getPlanCode();
                        order.fd_name = adjustData.getPlanName();
                        order.source = GroupPlanAdjustPage.this.source;
                        order.code_type = "plan";
                        order.action = "022";
                        order.type = adjustData.getPlanType() + "";
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("key_order", order);
                        UrlRouter.getInstance().openPageId(windowController, 183, bundle,
                                new FunctionPage.BundleCallback() {
                                    @Override
                                    public void onBundle(Bundle options) {
                                        // A null bundle is ignored, so returning without a result
                                        // leaves the current buy selection untouched.
                                        if (options == null) {
                                            return;
                                        }
                                        Order originOrder = options.getParcelable("key_order");

                                        PayChannel.Channel channel = (PayChannel.Channel) options.getParcelable("key_channel");
                                        // Shows the buy list and its modify controls, and hides
                                        // both buy placeholders, because a buy plan now exists.
                                        payChannelLayout.setVisibility(View.VISIBLE);
                                        buyLayout.setVisibility(View.VISIBLE);
                                        modifyBuyView.setVisibility(View.VISIBLE);
                                        modifyBuyIcon.setVisibility(View.VISIBLE);
                                        noBuyLayout.setVisibility(View.GONE);
                                        noSupportBuyLayout.setVisibility(View.GONE);

                                        // This cast requires the returned order to be a PlanOrder;
                                        // its tradeRequest holds the JSON list of per-fund
                                        // requests.
                                        PlanOrder planOrder = (PlanOrder) originOrder;
                                        String tradeRequest = planOrder.tradeRequest;

                                        // The total buy amount is the returned order's count.
                                        GroupPlanAdjustPage.this.order.amount = originOrder.count;
                                        // This channel is overwritten at the end of the callback
                                        // by the selected channel's value, so the later assignment
                                        // is the one kept.
                                        GroupPlanAdjustPage.this.order.buyChannel = planOrder.channel;
                                        amountView.setText("买入总金额：" + FormatUtils.formatGrouped(originOrder.count, 0) + "元");
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<GroupAdjustTradeRequest>>() {
                                        }.getType();
                                        // Gson needs the TypeToken to rebuild a typed List of
                                        // GroupAdjustTradeRequest from the JSON string.
                                        buyRequests = gson.fromJson(tradeRequest, listType);
                                        // Enables submit once at least one buy or sale request
                                        // exists and the agreement box is already ticked. For
                                        // example, 2 buy requests, no sale requests and a ticked
                                        // box enable the button.
                                        if ((buyRequests != null && buyRequests.size() > 0 || saleRequests!= null && saleRequests.size() > 0) && agreementCheckBox.isChecked() && !nextButton.isEnabled()) {
                                            nextButton.setEnabled(true);
                                        }
                                        // Cleared first, so reopening the buy page replaces the
                                        // rows instead of appending to them.
                                        buyElements.clear();
                                        for (GroupAdjustTradeRequest buyRequest : buyRequests) {
                                            // Funds with a zero trade amount are not listed. For
                                            // example, amounts of 500 and 0 produce one row.
                                            if (buyRequest.getTradeAmount().doubleValue() != 0) {
                                                GroupAdjustData.Info.TradingElement buyElement = new GroupAdjustData.Info.TradingElement();
                                                buyElement.setPortion(buyRequest.getTradePercent());
                                                buyElement.setMoney(buyRequest.getTradeAmount());

                                                buyElement.setFdCode(buyRequest.getFdCode());
                                                buyElement.setFdName(buyRequest.getFdName());
                                                buyElements.add(buyElement);
                                            }
                                        }
                                        AdjustBuyAdapter buyAdjustAdapter = new AdjustBuyAdapter();
                                        buyAdjustAdapter.setItems(buyElements);
                                        buyAdjustAdapter.tradeMode = 136;
                                        buyList.setAdapter(buyAdjustAdapter);

                                        // The cast above already requires a PlanOrder, so the
                                        // transform check must come first; the else branch covers
                                        // every other returned order.
                                        if (originOrder instanceof GroupPlanTransformOrder) {
                                            GroupPlanTransformOrder transform = (GroupPlanTransformOrder) originOrder;
                                            // For a transform, the target and source codes both
                                            // come from the transform order, and the bank icon is
                                            // hidden because the money comes from another holding.
                                            GroupPlanAdjustPage.this.order.targetCode = transform.targetCode;//转入目标
                                            GroupPlanAdjustPage.this.order.code = transform.originCode;//来自原
                                            bankView.setText("从" + transform.originName + "转入");
                                            bankIcon.setVisibility(View.GONE);
                                        } else if (originOrder instanceof PlanOrder) {
                                            // For a plain purchase, the target is the plan itself,
                                            // and the icon shows either the cash-channel drawable
                                            // or the card's bank icon.
                                            GroupPlanAdjustPage.this.order.targetCode = planOrder.fd_code;
                                            if (PayChannel.isCashChannel(channel)) {
                                                bankIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_transaciton_xjb));
                                            } else {
                                                BankCardMap.setBankIcon(channel.bank_serial, bankIcon);
                                            }
                                            bankView.setText(channel.name);
                                            bankIcon.setVisibility(View.VISIBLE);
                                        }
                                        GroupPlanAdjustPage.this.order.buyChannel = channel.channel;
                                    }
                                });
                    }
                };
                // The placeholder and both modify controls share one listener, so each opens the
                // same buy page.
                noBuyLayout.setOnClickListener(buyClick);
                modifyBuyView.setOnClickListener(buyClick);
                modifyBuyIcon.setOnClickListener(buyClick);

                // Mirrors the buy flow with action "024" and page 184. No fund name is put on this
                // order.
                View.OnClickListener saleClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlanOrder order = new PlanOrder();
                        order.fd_code = adjustData.getPlanCode();
                        order.source = GroupPlanAdjustPage.this.source;
                        order.code_type = "plan";
                        order.action = "024";
                        order.type = adjustData.getPlanType() + "";
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("key_order", order);
                        UrlRouter.getInstance().openPageId(windowController, 184, bundle,
                                new FunctionPage.BundleCallback() {
                                    @Override
                                    public void onBundle(Bundle options) {
                                        // A null bundle is ignored, so the previous sell selection
                                        // stays as it was.
                                        if (options == null) {
                                            return;
                                        }

                                        Order originOrder = options.getParcelable("key_order");
                                        PayChannel.Channel channel = (PayChannel.Channel) options.getParcelable("key_channel");
                                        // Shows the sell list, its channel row and modify
                                        // controls, and hides the no-sale, unsupported and
                                        // not-held placeholders.
                                        saleLayout.setVisibility(View.VISIBLE);
                                        saleChannelLayout.setVisibility(View.VISIBLE);
                                        modifySellView.setVisibility(View.VISIBLE);
                                        modifySellIcon.setVisibility(View.VISIBLE);
                                        noSaleLayout.setVisibility(View.GONE);
                                        noSupportSaleLayout.setVisibility(View.GONE);
                                        noHoldingSaleLayout.setVisibility(View.GONE);

                                        PlanOrder planOrder = (PlanOrder) originOrder;

                                        String tradeRequest = planOrder.tradeRequest;
                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<List<GroupAdjustTradeRequest>>() {
                                        }.getType();
                                        // Parsed the same way as the buy requests, into
                                        // saleRequests.
                                        saleRequests = gson.fromJson(tradeRequest, listType);

                                        // The buy callback also writes targetCode, so whichever
                                        // page reported back last decides the submitted value.
                                        GroupPlanAdjustPage.this.order.targetCode = originOrder.fd_code;

                                        // Same enabling rule as in the buy callback, re-checked
                                        // now that sale requests may exist.
                                        if ((buyRequests != null && buyRequests.size() > 0 || saleRequests!= null && saleRequests.size() > 0) && agreementCheckBox.isChecked() && !nextButton.isEnabled()) {
                                            nextButton.setEnabled(true);
                                        }
                                        // Cleared so reopening the sell page replaces the rows.
                                        saleElements.clear();
                                        for (GroupAdjustTradeRequest saleRequest : saleRequests) {
                                            GroupAdjustData.Info.TradingElement saleElement = new GroupAdjustData.Info.TradingElement();
                                            // Sale rows are filtered by a non-zero percent, not
                                            // amount, and their money field holds the trade
                                            // volume. For example, percents of 30 and 0 give one
                                            // row showing the first fund's volume.
                                            if (saleRequest.getTradePercent().doubleValue() != 0) {
                                                saleElement.setPortion(saleRequest.getTradePercent());
                                                saleElement.setMoney(saleRequest.getTradeVolume());

                                                saleElement.setFdCode(saleRequest.getFdCode());
                                                saleElement.setFdName(saleRequest.getFdName());
                                                saleElements.add(saleElement);
                                            }
                                        }
                                        AdjustBuyAdapter adjustBuyAdapter = new AdjustBuyAdapter();
                                        if (saleElements != null && saleElements.size() > 0) {
                                            adjustBuyAdapter.items.clear();
                                            adjustBuyAdapter.items.addAll(saleElements);
                                            adjustBuyAdapter.notifyDataSetChanged();
                                        }
                                        // The new adapter is set on the list even when no rows
                                        // passed the filter.
                                        saleList.setAdapter(adjustBuyAdapter);

                                        // The return-to channel shows either the cash-channel
                                        // drawable or the card's bank icon, followed by the
                                        // channel name.
                                        if (PayChannel.isCashChannel(channel)) {
                                            backBankIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_transaciton_xjb));
                                        } else {
                                            BankCardMap.setBankIcon(channel.bank_serial, backBankIcon);
                                        }
                                        backBankView.setText(channel.name);
                                        // The channel that sale proceeds return to is stored on
                                        // the shared order for submission.
                                        GroupPlanAdjustPage.this.order.saleChannel = channel.channel;
                                    }
                                });
                    }
                };

                noSaleLayout.setOnClickListener(saleClick);
                modifySellView.setOnClickListener(saleClick);
                modifySellIcon.setOnClickListener(saleClick);

                // The checkbox changes the button state only after some buy or sale request
                // exists. Before that, ticking or unticking it leaves the button as it is.
                agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if ((buyRequests != null && buyRequests.size() > 0 || saleRequests != null && saleRequests.size() > 0)) {
                            nextButton.setEnabled(isChecked);
                        }
                    }
                });
                // This order is the page field, unlike the local PlanOrder in the buy and sell
                // click handlers.
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refilled on each tap, so repeated taps do not duplicate requests. Buy
                        // requests come first, then sale requests.
                        allRequests.clear();
                        if (buyRequests != null) {
                            allRequests.addAll(buyRequests);
                        }
                        if (saleRequests != null) {
                            allRequests.addAll(saleRequests);
                        }
                        // The merged list is serialized back to JSON on the shared order before it
                        // is handed to the manager.
                        order.tradeRequest = new com.google.gson.Gson().toJson(allRequests);
                        PlanOrderManager.getInstance().startGroupAdjust(order, windowController);
                    }
                });
            }
        };
        // Registers the subscriber with the page before the request starts.
        addSubscription(subscriber);
        // The response arrives in onNext above.
        FundCore.getInstance().getTradeApi().getPlanLastDetail(fd_code, subscriber);
    }

    @Override
    public final int getPageId() {
        // Matches the pageId declared in the route annotation.
        return 181;
    }
}
