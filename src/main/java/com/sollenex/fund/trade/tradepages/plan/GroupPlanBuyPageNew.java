/*
 * Drives a two-tab order page for a group investment plan: tab index 0 shows the buy panel and tab
 * index 1 the transform panel, and both are fed by one shared trade-info loader. On first show it
 * issues the pay-channel and transform-type requests without waiting for either. A successful
 * channel load binds the chosen channel and loads plan trade info. For a group with no recorded
 * purchase, it also fetches a protocol and shows it in a modal dialog whose agree button counts
 * down. Panels report user actions back through the plan callback, which either opens one of three
 * bottom sheets over a dimmed background or starts an order. Loader callbacks pass data to
 * showDialog on event 0 and treat event 200 as the success result.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.plan.GroupPlanProtocolRsp;
import com.sollenex.fund.commonlib.model.trade.GroupPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.commonlib.ui.widget.SBScrollView;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.PlanFeeHint;
import com.sollenex.fund.trade.cashsale.TradeInfoLoader;
import com.sollenex.fund.trade.tradepages.OrderPage;
import com.sollenex.fund.trade.ui.widget.PaymentModeView;
import com.sollenex.fund.trade.ui.widget.TransformModeView;

import java.util.List;

/**
 * The pageId given here is the same 140 that getPageId returns.
 */
@DJRouteNode(desc="组合买入", path="/group/plan/buy", pageId = 140)
public class GroupPlanBuyPageNew extends OrderPage implements CommonStickHeader.OnTabClickListener, TradeInfoLoader.ChannelCallback, PlanCallback {

    /**
     * The containers all come from the inflated layout: the sticky tab header, the two stacked
     * panels, the bottom-sheet host, and the root.
     */
    private FrameLayout stickHeadContainer , subviewContainer , paymentViewContainer , rootContainer;
    /**
     * Holds the pay-channel alert banner; its visibility is toggled together with hasAlert.
     */
    private LinearLayout tipContainer;
    private TextView payChannelBlockTips;
    private ImageView tipIcon;
    private View alphaBackground;
    /**
     * Package-private, and set only when the protocol dialog is built, so both stay null until
     * that dialog has been shown once.
     */
    Button agreeButton ,disagreeButton;

    /**
     * Seconds left before the agree button reads its plain label; updateAgreeCountdown decrements
     * it, and handler message 0 puts it back to 3.
     */
    private int countdown = 3;

    /**
     * Items from the transform-type response, handed to the transform panel.
     */
    private List<TransformTypeRsp.ItemsBean> transformItems;

    /**
     * Remembers whether the current channel carries an alert, so onTabClick can restore the banner
     * after the transform tab has hidden it.
     */
    private boolean hasAlert;

    private View panelView;
    private AllocationDetailSheet allocationSheet;

    /**
     * tradeInfo is the loaded response; buyTradeInfo and transformTradeInfo are separate clones of
     * it, one per panel.
     */
    private GroupTradeInfo tradeInfo , buyTradeInfo , transformTradeInfo;

    /**
     * Latest pay-channel list, updated by every successful channel load and by the payment sheet
     * callback.
     */
    private PayChannel payChannel;

    /**
     * Message 1 is one countdown tick. Message 0 ends the countdown: it drops pending ticks,
     * resets the counter, enables agree and restores its label.
     */
    private Handler countdownHandler = new Handler () {
      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          switch (msg.what) {
              case 1 :
                  updateAgreeCountdown();
                  break;
              case 0:
                  if (disagreeButton == null) return;
                  // Dropping queued ticks keeps a stray message 1 from starting the countdown
                  // again after the reset.
                  countdownHandler.removeMessages(1);
                  countdown = 3;
                  agreeButton.setEnabled(true);
                  agreeButton.setText(ResourceHelper.getString(R.string.agree));
          }
      } ;
    };

    private PaymentModeView paymentModeView;
    private TransformModeView transformModeView;

    /**
     * Set when the alert banner opens its URL, so onShow reloads the channels once the user comes
     * back.
     */
    private boolean alertClicked = false;

    /**
     * Stays null unless the inherited order is a PlanOrder, and that null is passed into the
     * loader and every panel built below.
     */
    private PlanOrder planOrder = null;

    public GroupPlanBuyPageNew(WindowController k, Bundle data) {
        super(k,data);
        if (order instanceof PlanOrder) {
            planOrder = (PlanOrder) order;
        }
        // PlanFeeHint serves as the loader for channels, plan info, transform types, estimates and
        // the protocol; onFirstShow casts it back to reach fetchProtocol.
        this.tradeInfoLoader = new PlanFeeHint(planOrder,this,this);
        contentContainer = (ViewGroup) ViewInflater.inflate(R.layout.layout_group_plan_buy,null);
        stickHeadContainer = contentContainer.findViewById(R.id.fl_stick_head_container);
        tipIcon = contentContainer.findViewById(R.id.iv_tip_icon);
        payChannelBlockTips = contentContainer.findViewById(R.id.tv_pay_channel_block_tips);
        tipContainer = contentContainer.findViewById(R.id.tip_container);
        subviewContainer = contentContainer.findViewById(R.id.fl_subview_container);
        alphaBackground = contentContainer.findViewById(R.id.v_alpha_bg);
        paymentViewContainer = contentContainer.findViewById(R.id.fl_payment_view_container);
        rootContainer = contentContainer.findViewById(R.id.fl_root_container);

        // Builds the buy/transform tab header from a string array, with bold text on the selected
        // tab; this page receives the tab clicks.
        CommonStickHeader.Builder builder = new CommonStickHeader.Builder(windowController.getActivity());
        builder.titles = ResourceHelper.getStringArray(R.array.tab_buy_and_transform);
        builder.titleTextSize = 14;
        builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
        builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        builder.normalTypeface = Typeface.DEFAULT;
        builder.selectedTypeface = Typeface.DEFAULT_BOLD;
        builder.indicatorWidth = ResourceHelper.dpToPx(20);
        builder.tabListener = this;
        CommonStickHeader stickHeader =  builder.build();
        stickHeader.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        stickHeadContainer.addView(stickHeader);

        // Both panels are added to one container, and switchPanels runs once they are both
        // present.
        planPanel = new GroupPlanBuyView(windowController.getActivity(),planOrder,this,this);
        fundPanel = new GroupPlanTransformView(windowController.getActivity(),planOrder,this,this);
        subviewContainer.removeAllViews();
        subviewContainer.addView((View) planPanel);
        subviewContainer.addView((View) fundPanel);
        switchPanels();

        // The payment sheet shares the dimming view with the other sheets; handleAction decides
        // which sheet owns its clicks.
        paymentModeView = new PaymentModeView(this,planOrder,alphaBackground);
        // Called when a channel is chosen in the payment sheet; the bundle replaces planOrder with
        // the order under key_order and sets the channel list from key_data.
        paymentModeView.callback = new FunctionPage.BundleCallback() {
            @Override
            public void onBundle(Bundle b) {
                if (b == null) return;
                planOrder = b.getParcelable("key_order");
                payChannel = b.getParcelable("key_data");
                // Saves the chosen channel as the last buy choice in user preferences.
                UserPrefs.getInstance().setBuyFundLastChoose(planOrder.channel);

                if (payChannel != null) {
                    // Applies the channel to the order and banner before reloading channels and
                    // plan info, so both requests see the new channel.
                    onChannelSelected(payChannel.getChannel(planOrder.channel));
                    loadPayChannels();
                }
                loadTradeInfo();

                // Mode 0 refreshes the buy panel, and mode 1 clears the transform panel's items.
                if (mode == 0) {
                    planPanel.refresh();
                } else if (mode == 1) {
                    fundPanel.clearItems();
                }
            }
        };

        transformModeView = new TransformModeView(windowController.getActivity(),order,alphaBackground,this);
        // Picking a transform way sets the panel's step index and then resubmits the currently
        // selected item. Event 0 goes to showDialog and any other event to showItemError.
        transformModeView.listener = new TransformModeView.OnModeChangeListener() {
            @Override
            public void onWaySelected(int index) {
                if (fundPanel == null) return;
                fundPanel.setStepIndex(index);
                TransformTypeRsp.ItemsBean item = fundPanel.getSelectedItem();
                if (item != null) {
                    tradeInfoLoader.submitTransform(item.getFd_code(), new TradeInfoLoader.ResultCallback() {
                        @Override
                        public void onResult(int event, Object data) {
                            if (event == 0) {
                                showDialog(data);
                            } else {
                                fundPanel.showItemError(data);
                            }
                        }
                    });
                }

            }

            @Override
            public void onDismissed() {

            }
        };

        // The allocation sheet also shares alphaBackground and gets the window controller.
        allocationSheet = new AllocationDetailSheet(windowController.getActivity(),alphaBackground,windowController);
    }

    /**
     * Reloads the channel list; results other than 200 are ignored. The banner is hidden when
     * either alert or alert_url of the current channel is empty, and shown otherwise.
     */
    private void loadPayChannels() {
        tradeInfoLoader.loadPayChannels(false, new TradeInfoLoader.ResultCallback() {
            @Override
            public void onResult(int event, Object data) {
                if (event != 200) return;
                payChannel = (PayChannel) data;
                PayChannel.Channel channel = payChannel.getChannel(planOrder.channel);
                if (FundStringUtil.isEmpty(channel.alert) || FundStringUtil.isEmpty(channel.alert_url)) {
                    tipContainer.setVisibility(View.GONE);
                    hasAlert = false;
                } else {
                    showChannelAlert(channel);
                }
            }
        });
    }

    /**
     * Shows the alert text, sets hasAlert, and makes the whole banner open alert_url, with
     * alertClicked marked so the return to this page can be detected.
     */
    private void showChannelAlert(final PayChannel.Channel channel) {
        tipContainer.setVisibility(View.VISIBLE);
        hasAlert = true;
        payChannelBlockTips.setVisibility(View.VISIBLE);
        payChannelBlockTips.setText(channel.alert);
        tipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertClicked = true;
                windowController.openUrl(channel.alert_url);
            }
        });
    }

    /**
     * Picks the title from planOrder.action: the first-buy title, then the plain buy title, and
     * the sale title for any other action.
     */
    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        if (Action.isBuyFrist(planOrder.action))
            return Titlebar.createConfig(ResourceHelper.getString(R.string.plan_trade_buy_frist));
        else if (Action.isBuy(planOrder.action))
            return Titlebar.createConfig(ResourceHelper.getString(R.string.plan_trade_buy));
        else return Titlebar.createConfig(ResourceHelper.getString(R.string.trade_sale_title));
    }

    /**
     * On every show, a pending alertClicked triggers one channel reload, because the user may have
     * changed the channel while at the alert URL. The submit-order manager is attached to this
     * window each time.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (alertClicked) {
            loadPayChannels();
            alertClicked = false;
        }
        SubmitOrderManager.getInstance().attach(windowController);
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        tradeInfoLoader.loadPayChannels(true, new TradeInfoLoader.ResultCallback() {
            @Override
            public void onResult(int event, Object data) {
                // Clears the loading indicator whatever the event.
                cancelLoading();
                if (event == 0) {
                    showDialog(data);
                    return ;
                }
                if (event == 200) {
                    payChannel = (PayChannel) data;
                    planPanel.setPayChannel(payChannel);
                    // The channel bar is bound only while the buy tab is active, but the panel
                    // always receives the full channel list.
                    if (mode == 0) { //买入模式时加载支付方式
                        planPanel.getChannelBar().bindChannel(
                                payChannel.getChannel(planOrder.channel) ,
                                payChannel );
                    }
                    // Plan info is loaded only after channels succeed, so it uses the channel now
                    // set in planOrder.
                    loadTradeInfo();
                    //是否购买过
                   if (!UserPrefs.getInstance().hasBuyGroup(planOrder.fd_code)) {
                       ((PlanFeeHint)GroupPlanBuyPageNew.this.tradeInfoLoader).fetchProtocol(new TradeInfoLoader.ResultCallback() {
                           @Override
                           public void onResult(int event, final Object data) {
                               if (event == 200) {
                                   final GroupPlanProtocolRsp rsp = (GroupPlanProtocolRsp) data;
                                   final Dialog dialog = new Dialog(windowController.getActivity());
                                   View view = ViewInflater.inflate(R.layout.group_plan_tips_dialog,null);
                                   agreeButton = view.findViewById(R.id.btn_agree);
                                   disagreeButton = view.findViewById(R.id.btn_disagree);
                                   SBScrollView scrollView = view.findViewById(R.id.scrollview_container);
                                   final View topShadow = view.findViewById(R.id.fl_top_shadow);
                                   TextView title = view.findViewById(R.id.tv_title);
                                   TextView content = view.findViewById(R.id.tv_content);
                                   title.setText(rsp.title);
                                   content.setText(rsp.content);
                                   scrollView.onScrollListener = new SBScrollView.OnScrollListener() {
                                       @Override
                                       public void onScroll(int scrollY, int oldScrollY) {
                                           // Shows the top shadow only while the content is
                                           // scrolled away from its top.
                                           topShadow.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
                                       }
                                   };
                                   agreeButton.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           dialog.dismiss();
                                       }
                                   });
                                   // Declining dismisses the dialog and leaves the page; a back
                                   // key-down does the same through the key listener.
                                   disagreeButton.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           dialog.dismiss();
                                           windowController.goBackDefault();
                                       }
                                   });
                                   // Outside touches cannot cancel the dialog, so the user must
                                   // choose agree or disagree.
                                   dialog.setCanceledOnTouchOutside(false);
                                   dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                       @Override
                                       public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                           if (keyCode == KeyEvent.KEYCODE_BACK
                                                   && event.getAction() == KeyEvent.ACTION_DOWN) {
                                               dialog.dismiss();
                                               windowController.goBackDefault();
                                           }
                                           return false;
                                       }
                                   });
                                   dialog.setContentView(view);
                                   // Sizes the dialog in proportion to the display, as 286 of 375
                                   // width units and 387 of 667 height units; a 1080×1920 screen
                                   // gives (int) 823.68 = 823 by (int) 1114.0 = 1114 pixels.
                                   Display dp = windowController.getActivity().getWindowManager().getDefaultDisplay();
                                   WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                   lp.width = (int) (dp.getWidth() * 286f / 375f);
                                   lp.height = (int) (dp.getHeight() * 387f / 667f);
                                   dialog.getWindow().setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.transparent_bg));
                                   dialog.getWindow().setAttributes(lp);
                                   dialog.show();
                                   // Starts the countdown only after the dialog is shown.
                                   updateAgreeCountdown();
                               }
                           }
                       });
                   }
                }
            }
        });

        // Sets the transform items on the panel and, if it reports a selected item, submits that
        // fund code right away. The result goes to the same showDialog or showItemError split used
        // by the way-selection listener.
        tradeInfoLoader.loadTransformTypes(new TradeInfoLoader.ResultCallback() {
            @Override
            public void onResult(int event, Object data) {
                if (event == 0) {
                    showDialog(data);
                    return ;
                }
                if (data != null) {
                    transformItems = ((TransformTypeRsp) data).getItems();
                    if (transformItems !=null) {
                        fundPanel.setItems(transformItems);
                        TransformTypeRsp.ItemsBean item = fundPanel.getSelectedItem();
                        if (item != null) {
                            tradeInfoLoader.submitTransform(item.getFd_code(), new TradeInfoLoader.ResultCallback() {
                                @Override
                                public void onResult(int event, Object data) {
                                    if (event == 0) {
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
        });
    }

    /**
     * On each call with a non-zero counter, it writes the counter into the agree label, posts tick
     * 1 one second later, and decrements. From 3 the label shows 3, 2 and 1 a second apart. The
     * next tick finds 0 and sends message 0, which happens three seconds after the start. Returns
     * at once if the dialog was never built.
     */
    final void updateAgreeCountdown() {
        if (agreeButton == null) return;
        if (countdown == 0) {
            countdownHandler.sendEmptyMessage(0);
            return;
        }
        agreeButton.setText(String.format(ResourceHelper.getString(R.string.btn_agree),countdown));
        countdownHandler.sendEmptyMessageDelayed(1,1000);
        countdown -- ;
    }

    @Override
    public int getPageId() {
        return 140;
    }

    /**
     * Loads plan info, clears the loading indicator, and on 200 stores the response and gives each
     * panel its own clone, so changes in one panel's copy do not reach the other.
     */
    public void loadTradeInfo () {
        tradeInfoLoader.loadPlanInfo(new TradeInfoLoader.ResultCallback() {
            @Override
            public void onResult(int event, Object data) {
                cancelLoading();
                if (event == 0) {
                    showDialog(data);
                    return;
                }
                if (event == 200) {
                    tradeInfo = (GroupTradeInfo) data;
                    buyTradeInfo = (GroupTradeInfo) tradeInfo.clone();
                    transformTradeInfo = (GroupTradeInfo) tradeInfo.clone();
                    if (buyTradeInfo != null)
                        planPanel.showError(buyTradeInfo);
                    if (transformTradeInfo != null)
                        fundPanel.showResultItem(transformTradeInfo);

                    // Switches panels again and refreshes or clears the active one by mode, as the
                    // payment sheet callback does.
                    switchPanels();
                    if (mode == 0) {
                        planPanel.refresh();
                    } else if (mode == 1) {
                        fundPanel.clearItems();
                    }
                }
            }
        });
    }

    /**
     * Writes the channel code and its transaction account into planOrder; the buy panel shows the
     * channel only in mode 0. The banner follows the same rule as loadPayChannels: it needs both
     * alert and alert_url. A null channel changes nothing.
     */
    @Override
    public void onChannelSelected(PayChannel.Channel channel) {
        if (channel == null) return;
        planOrder.channel = channel.channel;
        planOrder.transactionAccountId = channel.transaction_account_id;
        if (mode == 0)
            planPanel.showResult(channel);

        if (!FundStringUtil.isEmpty(channel.alert) && !FundStringUtil.isEmpty(channel.alert_url)) {
            showChannelAlert(channel);
        } else {
            tipContainer.setVisibility(View.GONE);
            hasAlert = false;
        }
    }

    /**
     * The tab index becomes the mode. A visible banner is recorded in hasAlert before it can be
     * hidden, and the banner then shows only on tab 0 while hasAlert is set.
     */
    @Override
    public void onTabClick(int index) {
        mode = index;
        if (tipContainer.getVisibility() == View.VISIBLE) { //保存tipContainer隐藏时状态
            hasAlert = true;
        }
        if (mode == 0 && hasAlert) {
            tipContainer.setVisibility(View.VISIBLE);
        } else {
            tipContainer.setVisibility(View.GONE);
        }
        switchPanels();
    }

    /**
     * Empties the sheet host, then mounts the requested sheet. The host's height is scaled from
     * 400, or 440 for allocation, and the dimmed background's clicks are routed to that sheet.
     * Only the payment sheet also receives the current channel list.
     */
    @Override
    public void handleAction(PlanCallback.PlanAction action) {
        paymentViewContainer.removeAllViews();
        switch (action) {
            case SELECT_BUY_CHANNEL:
                panelView = paymentModeView.paymentView;
                paymentViewContainer.getLayoutParams().height = (int) FundUiUtils.getFontSizeScale(400);
                paymentViewContainer.addView(panelView);
                alphaBackground.setOnClickListener(paymentModeView);
                paymentModeView.show();
                paymentModeView.setPayChannel(payChannel);
                break;
            case SELCT_TRANSFORM_CHANNEL:
                panelView = transformModeView.sheetView;
                paymentViewContainer.getLayoutParams().height = (int) FundUiUtils.getFontSizeScale(400);
                paymentViewContainer.addView(panelView);
                alphaBackground.setOnClickListener(transformModeView);
                transformModeView.show();
                break;
            case SHOW_ALLOCATION:
                panelView = allocationSheet.sheetView;
                paymentViewContainer.addView(panelView);
                paymentViewContainer.getLayoutParams().height = (int)FundUiUtils.getFontSizeScale(440);
                alphaBackground.setOnClickListener(allocationSheet);
                allocationSheet.show();
                break;
        }
    }

    /**
     * Forwards the panel's detail view to the allocation sheet.
     */
    @Override
    public void showView(View view) {
        allocationSheet.setDetailView(view);
    }

    @Override
    public void showTip(SpannableStringBuilder sb) {
       allocationSheet.setFeeText(sb);
    }

    @Override
    public void showOrder(Order order) {
        if (order instanceof GroupPlanTransformOrder)
            PlanOrderManager.getInstance().startGroupTransform((GroupPlanTransformOrder) order, windowController);
       else if (order instanceof PlanOrder)
            PlanOrderManager.getInstance().startBuyPlan((PlanOrder) order,windowController);
    }

    @Override
    public void showRemainAmount(double amount) {
        tradeInfoLoader.loadEstimate(amount, new TradeInfoLoader.ResultCallback() {
            @Override
            public void onResult(int event, Object data) {
                if (event == 0) {
                    showDialog(data);
                    return;
                }
                if (event == 200) {
                    planPanel.setCoupons((List) data);
                }
            }
        });
    }
}
