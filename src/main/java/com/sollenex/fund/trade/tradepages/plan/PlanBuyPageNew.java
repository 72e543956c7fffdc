/*
 * Runs a two-tab page for buying a plan and for switching (transforming) into it, with the buy
 * panel and the transform panel stacked in one container. The constructor builds the views, the
 * tab header and two bottom sheets: one for the pay channel and one for the transform mode. On
 * first show, pay channels are loaded and then plan trade info; transform types load at the same
 * time, and the default item's transform is then submitted. Loader callbacks use code 0 to show a
 * dialog and 200 for success. hasAlert, alertClicked and the inherited mode field decide whether
 * the pay-channel alert strip is visible.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.NormalPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.PlanInfoLoader;
import com.sollenex.fund.trade.cashsale.TradeFeeHintBase;
import com.sollenex.fund.trade.cashsale.TradeInfoLoader;
import com.sollenex.fund.trade.tradepages.OrderPage;
import com.sollenex.fund.trade.ui.widget.PaymentModeView;
import com.sollenex.fund.trade.ui.widget.TransformModeView;

import java.util.List;

/**
 * 策略组合购买页面
 */
@DJRouteNode(path = "/plan/buy", pageId = 47, desc = "\u7b56\u7565\u7ec4\u5408\u8d2d\u4e70\u9875")
public class PlanBuyPageNew extends OrderPage implements CommonStickHeader.OnTabClickListener, TradeInfoLoader.ChannelCallback, PlanCallback {
    /**
     * Remembers that the current pay channel has an alert, so the strip can be shown again on
     * returning to tab 0 after another tab hid it.
     */
    boolean hasAlert = false;

    /**
     * Set when the alert strip is tapped and cleared in onResume after the channels reload, so the
     * reload happens once per tap.
     */
    boolean alertClicked = false;
    PlanTradeInfoRsp planTradeInfo;
    /**
     * Plan trade info from the latest load that returned code 200; it can be null if that response
     * carried no data.
     */
    PlanTradeInfoRsp latestPlanTradeInfo;
    PayChannel payChannel;
    /**
     * Field initializers run after the superclass constructor, so the loader is given whatever
     * order the superclass set up.
     */
    TradeInfoLoader tradePresenter = new PlanInfoLoader(order, this, this);
    TradeFeeHintBase orderSubmitter;

    public PlanBuyPageNew(WindowController windowController, Bundle data) {
        super(windowController, data);
        contentContainer = (ViewGroup) ViewInflater.inflate(R.layout.layout_plan_buy, null);
        stickHeadContainer = (FrameLayout) contentContainer.findViewById(R.id.fl_stick_head_container);
        tipIcon = (ImageView) contentContainer.findViewById(R.id.iv_tip_icon);
        payChannelBlockTips = (TextView) contentContainer.findViewById(R.id.tv_pay_channel_block_tips);
        tipContainer = (LinearLayout) contentContainer.findViewById(R.id.tip_container);
        subviewContainer = (FrameLayout) contentContainer.findViewById(R.id.fl_subview_container);
        alphaBackground = contentContainer.findViewById(R.id.v_alpha_bg);
        paymentViewContainer = (FrameLayout) contentContainer.findViewById(R.id.fl_payment_view_container);
        rootContainer = (FrameLayout) contentContainer.findViewById(R.id.fl_root_container);
        planPanel = new PlanBuyView(this.windowController.getActivity(), order, this, this.windowController);
        fundPanel = new PlanTransformView(this.windowController.getActivity(), order, this, this.windowController);
        // Both panels go into one FrameLayout, and the one added later (fundPanel) is drawn on
        // top.
        subviewContainer.removeAllViews();
        subviewContainer.addView((View) planPanel);
        subviewContainer.addView((View) fundPanel);
        switchPanels();
        // 在这里创建头部导航栏
        CommonStickHeader.Builder builder = new CommonStickHeader.Builder(this.windowController.getActivity());
        // The index of a clicked tab becomes the mode field; index 0 is the tab on which
        // planPanel's channel results are updated.
        builder.titles = ResourceHelper.getStringArray(R.array.tab_buy_and_transform);
        builder.titleTextSize = 14;
        builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
        builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        builder.normalTypeface = Typeface.DEFAULT;
        builder.selectedTypeface = Typeface.DEFAULT_BOLD;
        // The indicator width is 20 dp, converted to pixels for the current display density.
        builder.indicatorWidth = ResourceHelper.dpToPx(20);
        builder.tabListener = this;
        CommonStickHeader stickHead = builder.build();
        stickHead.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        stickHeadContainer.addView(stickHead);
        channelSelector = new PaymentModeView(this, order, alphaBackground);
        channelSelector.callback = new FunctionPage.BundleCallback() {
            @Override
            public void onBundle(Bundle b) {
                // A null bundle is ignored, which leaves the order and the channel unchanged.
                if (b != null) {
                    // Replaces the page's order with the one returned by the selector, so later
                    // reads of order.channel see the new choice.
                    order = (Order) b.getParcelable("key_order");
                    payChannel = (PayChannel) b.getParcelable("key_data");
                    UserPrefs.getInstance().setBuyFundLastChoose(order.channel);
                    // 选择了新的支付方式，更新支付方式选择框并重新拉取数据
                    onChannelSelected(payChannel.getChannel(order.channel));
                    loadChannels();
                    //reload plan info
                    tradePresenter.loadPlanInfo(new TradeInfoLoader.ResultCallback() {
                        @Override
                        public void onResult(int code, Object data) {
                            // Loading is cancelled for every result code, including codes that are
                            // neither 0 nor 200.
                            cancelLoading();
                            if (code == 0) {
                                showDialog(data);
                            } else if (code == 200) {
                                latestPlanTradeInfo = (PlanTradeInfoRsp) data;
                                if (latestPlanTradeInfo != null) {
                                    planPanel.showError(latestPlanTradeInfo);
                                }
                                switchPanels();
                                if (orderSubmitter != null) {
                                    orderSubmitter.refresh(latestPlanTradeInfo, order, null, payChannel);
                                }
                            }
                        }
                    });
                    if (orderSubmitter != null) {
                        orderSubmitter.refresh(latestPlanTradeInfo, order, null, payChannel);
                    }
                }
            }
        };
        // 创建转换方式选择框
        transformModeView = new TransformModeView(this.windowController.getActivity(), order, alphaBackground, this);
        transformModeView.listener = (new TransformModeView.OnModeChangeListener() {
            @Override
            public void onWaySelected(int mode) {
                if (fundPanel != null) {
                    // This mode is the option picked in the sheet and shadows the page's tab mode
                    // field, so the current tab is not changed.
                    fundPanel.setStepIndex(mode);
                    final TransformTypeRsp.ItemsBean current = fundPanel.getSelectedItem();
                    if (current != null) {
                        // Resubmits the transform for the selected item's fund code. Every code
                        // other than 0, including 200, is passed to showItemError.
                        tradePresenter.submitTransform(current.getFd_code(), new TradeInfoLoader.ResultCallback() {
                            @Override
                            public void onResult(int code, Object data) {
                                if (code == 0) {
                                    showDialog(data);
                                } else {
                                    fundPanel.showItemError(data);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onDismissed() {
            }
        });
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // The first-buy check runs before the general buy check; an action that is neither gets
        // the sale title.
        if (Action.isBuyFrist(order.action)) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.plan_trade_buy_frist));
        } else if (Action.isBuy(order.action)) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.plan_trade_buy));
        }
        return Titlebar.createConfig(ResourceHelper.getString(R.string.trade_sale_title));
    }

    @Override
    public int getPageId() {
        return 47;
    }

    private void loadChannels() {
        // Called after a channel is chosen and after returning from an alert page. Only a 200
        // result updates payChannel and the strip.
        tradePresenter.loadPayChannels(false, new TradeInfoLoader.ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 200) {
                    // 刷新当前支付方式的alert
                    payChannel = (PayChannel) data;
                    final PayChannel.Channel channel = payChannel.getChannel(order.channel);
                    // The strip appears only when both the alert text and its URL are non-empty;
                    // otherwise it is hidden and hasAlert is cleared.
                    if (!FundStringUtil.isEmpty(channel.alert) && !FundStringUtil.isEmpty(channel.alert_url)) {
                        showAlert(channel);
                    } else {
                        tipContainer.setVisibility(View.GONE);
                        hasAlert = false;
                    }
                }
            }
        });
    }

    protected LinearLayout tipContainer;
    protected ImageView tipIcon;
    protected TextView payChannelBlockTips;
    protected FrameLayout stickHeadContainer;
    protected FrameLayout subviewContainer;
    private PaymentModeView channelSelector;
    protected View alphaBackground;
    protected FrameLayout paymentViewContainer;
    protected FrameLayout rootContainer;
    private View selectedChannelView;
    private TransformModeView transformModeView;

    /**
     * Each call replaces the click listener, so a tap always opens the URL of the channel passed
     * most recently.
     */
    private void showAlert(final PayChannel.Channel channel) {
        tipContainer.setVisibility(View.VISIBLE);
        payChannelBlockTips.setVisibility(View.VISIBLE);
        payChannelBlockTips.setText(channel.alert);
        tipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标识，返回后要重新刷一次当前选中的支付方式
                alertClicked = true;
                windowController.openUrl(channel.alert_url);
            }
        });
        hasAlert = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        //alert 跳转之后再回来，需要重新刷一次支付方式
        if (alertClicked) {
            loadChannels();
            // Cleared after starting the reload so that later resumes, without a new tap, do not
            // reload again.
            alertClicked = false;
        }
        // Runs on every resume, not only after an alert tap.
        SubmitOrderManager.getInstance().checkForcedUserInfo(windowController);
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        if (tradePresenter != null) {
            //先拉取支付方式
            tradePresenter.loadPayChannels(true, new TradeInfoLoader.ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code == 200) {
                        payChannel = (PayChannel) data;
                        planPanel.setPayChannel(payChannel);
                        // The channel bar is bound only while tab 0 is active; on other tabs only
                        // the panel's channel list is set.
                        if (mode == 0) {
                            planPanel.getChannelBar().bindChannel(payChannel.getChannel(order.channel), payChannel);
                        }
                        //再拉取计划交易信息
                        tradePresenter.loadPlanInfo(new TradeInfoLoader.ResultCallback() {
                            @Override
                            public void onResult(int code, Object data) {
                                cancelLoading();
                                if (code == 0) {
                                    showDialog(data);
                                } else if (code == 200) {
                                    latestPlanTradeInfo = (PlanTradeInfoRsp) data;
                                    if (latestPlanTradeInfo != null) {
                                        planPanel.showError(latestPlanTradeInfo);
                                    }
                                    // switchPanels runs only after plan info succeeds, so a failed
                                    // load leaves the panels as they were.
                                    switchPanels();
                                    if (orderSubmitter != null) {
                                        orderSubmitter.refresh(latestPlanTradeInfo, order, null, payChannel);
                                    }
                                }
                            }
                        });
                    } else if (code == 0) {
                        showDialog(data);
                    }
                }
            });
            // Transform types are requested right away, without waiting for the channel or
            // plan-info calls.
            tradePresenter.loadTransformTypes(new TradeInfoLoader.ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code == 0) {
                        showDialog(data);
                    } else {
                        if (data != null) {
                            transformItems = ((TransformTypeRsp) data).getItems();
                            if (transformItems != null) {
                                fundPanel.setItems(transformItems);
                                // The selected item is read after setItems, so the transform
                                // preview is for whichever item the panel selects by default.
                                TransformTypeRsp.ItemsBean current = fundPanel.getSelectedItem();
                                if (current != null) {
                                    tradePresenter.submitTransform(current.getFd_code(), new TradeInfoLoader.ResultCallback() {
                                        @Override
                                        public void onResult(int code, Object data) {
                                            if (code == 0) {
                                                showDialog(data);
                                            } else {
                                                fundPanel.showItemError(data);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private List<TransformTypeRsp.ItemsBean> transformItems;

    @Override
    public void showTip(SpannableStringBuilder tip) {
    }

    @Override
    public void showView(View contentView) {
    }

    /**
     * 支付渠道选择回调
     *
     * @param channel
     */
    @Override
    public void onChannelSelected(PayChannel.Channel channel) {
        // A null channel leaves order.channel, the panel result and the alert strip untouched.
        if (channel == null) {
            return;
        }
        // 处理选择渠道的情况
        order.channel = channel.channel;
        // The buy panel shows the chosen channel only on tab 0; the order's channel and the alert
        // strip are updated on every tab.
        if (mode == 0) {
            planPanel.showResult(channel);
        }
        if (!FundStringUtil.isEmpty(channel.alert) && !FundStringUtil.isEmpty(channel.alert_url)) {
            showAlert(channel);
        } else {
            tipContainer.setVisibility(View.GONE);
            hasAlert = false;
        }
    }

    @Override
    public void showOrder(Order order) {
        // The transform order type is checked first, so an order matching both types takes the
        // transform path. Orders of neither type are ignored.
        if (order instanceof NormalPlanTransformOrder) {
            PlanOrderManager.getInstance().startNormalTransform((NormalPlanTransformOrder) order, windowController);
        } else if (order instanceof PlanOrder) {
            PlanOrderManager.getInstance().startBuyPlanWithCheck((PlanOrder) order, windowController);
        }
    }

    @Override
    public void showRemainAmount(double amount) {
        // Requests an estimate for the given amount. On 200 the returned list is passed to the buy
        // panel as coupons; the list's element type is not checked here.
        tradePresenter.loadEstimate(amount, new TradeInfoLoader.ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 0) {
                    showDialog(data);
                } else if (code == 200) {
                    planPanel.setCoupons((List) data);
                }
            }
        });
    }

    @Override
    public void handleAction(PlanAction action) {
        // The container is cleared first, so only the sheet for the current action is attached.
        paymentViewContainer.removeAllViews();
        switch (action) {
            case SELECT_BUY_CHANNEL:
                // The selector's view is reused on each open, and clicks on the dimmed background
                // go to the sheet that is open.
                selectedChannelView = channelSelector.paymentView;
                paymentViewContainer.addView(selectedChannelView);
                alphaBackground.setOnClickListener(channelSelector);
                channelSelector.show();
                // The latest loaded channel list is passed after show(), so the sheet reflects
                // channels reloaded since it was built.
                channelSelector.setPayChannel(payChannel);
                break;
            case SELCT_TRANSFORM_CHANNEL:
                selectedChannelView = transformModeView.sheetView;
                paymentViewContainer.addView(selectedChannelView);
                alphaBackground.setOnClickListener(transformModeView);
                transformModeView.show();
                break;
        }
    }

    @Override
    public void onTabClick(int mode) {
        this.mode = mode;
        // A strip that is visible now sets hasAlert before the decision below. For example,
        // leaving tab 0 with the strip visible sets hasAlert to true and hides it; returning to
        // tab 0 shows it again.
        if (tipContainer.getVisibility() == View.VISIBLE) {
            hasAlert = true;
        }
        if (this.mode == 0 && hasAlert) {
            tipContainer.setVisibility(View.VISIBLE);
        } else {
            tipContainer.setVisibility(View.GONE);
        }
        // mode is assigned before switchPanels, so the panel switch uses the new tab.
        switchPanels();
    }
}
