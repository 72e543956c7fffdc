/*
 * Drives a two-tab order page for adjusting a portfolio plan: one tab fills in a buy through a pay
 * channel, the other picks a transform item and way. Both panels sit stacked in one container, and
 * the tab index stored in mode decides which one is refreshed and which helper bars apply.
 * onFirstShow loads pay channels, then plan trade info, and may show a protocol dialog whose agree
 * button counts down; separately it loads transform types. Bottom sheets for allocation, channel
 * choice and transform way share one container and dimming view through handleAction. showOrder
 * walks an order through login and account checks, then hands it back to the opener.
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

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.plan.GroupPlanProtocolRsp;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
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
 * Registered under the route "/group/adjust/buy" with page id 183, the same value getPageId
 * returns.
 */
@DJRouteNode(path = "/group/adjust/buy", desc = "组合调仓买入", pageId = 183)
public class GroupAdjustBuyPage extends OrderPage implements CommonStickHeader.OnTabClickListener, TradeInfoLoader.ChannelCallback, PlanCallback {
    private ImageView tipIcon;
    private TextView payChannelTips;
    private LinearLayout tipContainer;
    private FrameLayout subviewContainer;
    private View alphaBg;
    private FrameLayout paymentViewContainer;
    private FrameLayout rootContainer;
    /**
     * Records whether the pay-channel alert bar belongs on the buy tab. showPayChannelAlert and
     * onTabClick set it to true, and a channel without both alert text and link sets it to false.
     */
    private boolean alertShown;
    private FrameLayout stickHeadContainer;
    private PaymentModeView channelSelectView;
    private TransformModeView transformModeView;
    /**
     * Bottom sheet for allocation details; showView and showTip fill it, and handleAction shows
     * it.
     */
    private AllocationDetailSheet allocationSheet;
    /**
     * Holds the sheet view that handleAction most recently put into paymentViewContainer.
     */
    private View currentSubview;
    /**
     * Set by onChannelSelected and passed back to the opener under "key_channel" when showOrder
     * finishes.
     */
    private PayChannel.Channel selectedChannel;
    /**
     * Latest plan trade info from loadTradeInfo, which clones it into buyTradeInfo and
     * transformTradeInfo.
     */
    private GroupTradeInfo tradeInfo;
    /**
     * Replaced by each successful pay-channel load and by the channel list returned from the
     * channel-select sheet.
     */
    private PayChannel payChannel;
    /**
     * Starts at 3. Each tickCountdown shows the value and then decrements it, so the label reads
     * 3, 2, 1 one second apart, and about three seconds after the first tick the value reaches 0
     * and message 0 enables the button and resets this to 3.
     */
    private int countdownSeconds = 3;
    /**
     * Both buttons belong to the protocol dialog and stay null until it is built, which
     * tickCountdown relies on.
     */
    private Button disagreeButton;
    private Button agreeButton;
    // Message 0 ends the countdown and enables the agree button, message 1 advances it by one second
    private Handler countdownHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    if (GroupAdjustBuyPage.this.disagreeButton != null) {
                        GroupAdjustBuyPage.this.countdownHandler.removeMessages(1);
                        GroupAdjustBuyPage.this.countdownSeconds = 3;
                        GroupAdjustBuyPage.this.agreeButton.setEnabled(true);
                        GroupAdjustBuyPage.this.agreeButton.setText(ResourceHelper.getString(R.string.agree));
                        return;
                    }
                    return;
                case 1:
                    GroupAdjustBuyPage.this.tickCountdown();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Set when the user follows the alert link, so the next onResume reloads pay channels once and
     * clears it.
     */
    private boolean needRefresh = false;
    private GroupTradeInfo buyTradeInfo;
    private GroupTradeInfo transformTradeInfo;
    /**
     * Stays null unless the inherited order is a PlanOrder; a channel choice later replaces it
     * with the order returned in the bundle.
     */
    private PlanOrder planOrder = null;
    /**
     * Transform items from loadTransformTypes, also handed to fundPanel.
     */
    private List<TransformTypeRsp.ItemsBean> items;

    /**
     * Builds the whole view tree up front: the loader, the tab header, both panels and the three
     * sheets. Only the data loads wait for onFirstShow.
     */
    public GroupAdjustBuyPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        if (this.order instanceof PlanOrder) {
            this.planOrder = (PlanOrder) this.order;
        }
        // PlanFeeHint serves as the loader for every request here; this page is passed twice
        // because it implements both ChannelCallback and PlanCallback.
        this.tradeInfoLoader = new PlanFeeHint(this.planOrder, this, this);
        // Inflated without a parent; every later lookup goes through this container.
        this.contentContainer = (ViewGroup) ViewInflater.inflate(R.layout.layout_group_plan_buy, null);
        this.stickHeadContainer = (FrameLayout) this.contentContainer.findViewById(R.id.fl_stick_head_container);
        this.tipIcon = (ImageView) this.contentContainer.findViewById(R.id.iv_tip_icon);
        this.payChannelTips = (TextView) this.contentContainer.findViewById(R.id.tv_pay_channel_block_tips);
        this.tipContainer = (LinearLayout) this.contentContainer.findViewById(R.id.tip_container);
        this.subviewContainer = (FrameLayout) this.contentContainer.findViewById(R.id.fl_subview_container);
        this.alphaBg = this.contentContainer.findViewById(R.id.v_alpha_bg);
        this.paymentViewContainer = (FrameLayout) this.contentContainer.findViewById(R.id.fl_payment_view_container);
        this.rootContainer = (FrameLayout) this.contentContainer.findViewById(R.id.fl_root_container);
        // The tab titles come from a string array, and tabListener routes clicks to onTabClick,
        // whose index becomes mode.
        CommonStickHeader.Builder builder = new CommonStickHeader.Builder(this.windowController.getActivity());
        builder.titles = ResourceHelper.getStringArray(R.array.tab_buy_and_transform);
        builder.titleTextSize = 14;
        builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
        builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        builder.normalTypeface = Typeface.DEFAULT;
        builder.selectedTypeface = Typeface.DEFAULT_BOLD;
        // The indicator is 20 dp wide, converted to pixels for the current screen.
        builder.indicatorWidth = ResourceHelper.dpToPx(20);
        builder.tabListener = this;
        CommonStickHeader build = builder.build();
        build.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.stickHeadContainer.addView(build);
        // planPanel is the buy panel, limited to its confirm-only form.
        this.planPanel = new GroupPlanBuyView(this.windowController.getActivity(), this.planOrder, this, this);
        ((GroupPlanBuyView) this.planPanel).showConfirmOnly();
        this.fundPanel = new GroupPlanTransformView(this.windowController.getActivity(), this.planOrder, this, this);
        GroupPlanTransformView transformView = (GroupPlanTransformView) this.fundPanel;
        // On the adjust flow the transform panel hides its protocol view and is marked as an
        // adjust.
        transformView.protocolContainer.setVisibility(View.GONE);
        transformView.isProtocolChecked = true;
        // Both panels are added to the same container; switchPanels runs now and again after every
        // tab click and trade info load.
        this.subviewContainer.removeAllViews();
        this.subviewContainer.addView((View) this.planPanel);
        this.subviewContainer.addView((View) this.fundPanel);
        // The transform panel's submit button gets a fixed label here instead of its own.
        this.fundPanel.getSubmitButton().setText("确定");
        switchPanels();
        // The channel-select sheet shares alphaBg with the other sheets, so only one of them owns
        // its click listener at a time.
        this.channelSelectView = new PaymentModeView(this, this.planOrder, this.alphaBg);
        // A null bundle is ignored. Otherwise the updated order comes back under "key_order" and
        // the channel list under "key_data", and the chosen channel is stored as the last buy
        // choice.
        this.channelSelectView.callback = new FunctionPage.BundleCallback() {
            @Override
            public final void onBundle(Bundle bundle) {
                if (bundle != null) {
                    GroupAdjustBuyPage.this.planOrder = (PlanOrder) bundle.getParcelable("key_order");
                    GroupAdjustBuyPage.this.payChannel = (PayChannel) bundle.getParcelable("key_data");
                    UserPrefs.getInstance().setBuyFundLastChoose(GroupAdjustBuyPage.this.planOrder.channel);
                    if (GroupAdjustBuyPage.this.payChannel != null) {
                        // Applies the new channel right away, then reloads channels so the alert
                        // bar follows fresh server data.
                        GroupAdjustBuyPage.this.onChannelSelected(GroupAdjustBuyPage.this.payChannel.getChannel(GroupAdjustBuyPage.this.planOrder.channel));
                        GroupAdjustBuyPage.this.refreshPayChannel();
                    }
                    // Trade info depends on the chosen channel, so it is reloaded before the
                    // active panel is refreshed or cleared.
                    GroupAdjustBuyPage.this.loadTradeInfo();
                    if (GroupAdjustBuyPage.this.mode == 0) {
                        GroupAdjustBuyPage.this.planPanel.refresh();
                    } else if (GroupAdjustBuyPage.this.mode == 1) {
                        GroupAdjustBuyPage.this.fundPanel.clearItems();
                    }
                }
            }
        };
        // Picking a way sets the transform panel's step index and resubmits the transform for the
        // selected item's fund code. Code 0 goes to showDialog, and any other code goes to the
        // panel's showItemError.
        this.transformModeView = new TransformModeView(this.windowController.getActivity(), this.order, this.alphaBg, this);
        this.transformModeView.listener = new TransformModeView.OnModeChangeListener() {
            @Override
            public final void onWaySelected(int i) {
                if (GroupAdjustBuyPage.this.fundPanel != null) {
                    GroupAdjustBuyPage.this.fundPanel.setStepIndex(i);
                    TransformTypeRsp.ItemsBean selectedItem = GroupAdjustBuyPage.this.fundPanel.getSelectedItem();
                    if (selectedItem != null) {
                        GroupAdjustBuyPage.this.tradeInfoLoader.submitTransform(selectedItem.getFd_code(), new TradeInfoLoader.ResultCallback() {
                            @Override
                            public final void onResult(int i, Object obj) {
                                if (i == 0) {
                                    GroupAdjustBuyPage.this.showDialog(obj);
                                } else {
                                    GroupAdjustBuyPage.this.fundPanel.showItemError(obj);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public final void onDismissed() {
            }
        };
        // Receives windowController as well as the shared dimming view.
        this.allocationSheet = new AllocationDetailSheet(this.windowController.getActivity(), this.alphaBg, this.windowController);
    }

    /**
     * Reloads channels with the flag false. Only code 200 is handled: the result replaces
     * payChannel and is looked up by planOrder.channel.
     */
    private void refreshPayChannel() {
        this.tradeInfoLoader.loadPayChannels(false, new TradeInfoLoader.ResultCallback() {
            @Override
            public final void onResult(int i, Object obj) {
                if (i == 200) {
                    GroupAdjustBuyPage.this.payChannel = (PayChannel) obj;
                    PayChannel.Channel channel = GroupAdjustBuyPage.this.payChannel.getChannel(GroupAdjustBuyPage.this.planOrder.channel);
                    // The bar needs both alert text and link; for example, text with an empty link
                    // hides the bar and clears alertShown.
                    if (FundStringUtil.isEmpty(channel.alert) || FundStringUtil.isEmpty(channel.alert_url)) {
                        GroupAdjustBuyPage.this.tipContainer.setVisibility(View.GONE);
                        GroupAdjustBuyPage.this.alertShown = false;
                        return;
                    }
                    GroupAdjustBuyPage.this.showPayChannelAlert(channel);
                }
            }
        });
    }

    /**
     * Makes the whole bar clickable. A click opens the channel's link and sets needRefresh, so
     * channels reload when the page resumes.
     */
    private void showPayChannelAlert(final PayChannel.Channel channel) {
        // The alertShown flag lets onTabClick restore the bar after tab switches.
        this.tipContainer.setVisibility(View.VISIBLE);
        this.alertShown = true;
        this.payChannelTips.setVisibility(View.VISIBLE);
        this.payChannelTips.setText(channel.alert);
        this.tipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GroupAdjustBuyPage.this.needRefresh = true;
                GroupAdjustBuyPage.this.windowController.openUrl(channel.alert_url);
            }
        });
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("填写买入信息");
    }

    /**
     * The reload runs only after an alert link was opened, then the flag is cleared so later
     * resumes skip it.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.needRefresh) {
            refreshPayChannel();
            this.needRefresh = false;
        }
        // Attaches the shared SubmitOrderManager to this page's window controller on every resume;
        // showOrder continues orders through it.
        SubmitOrderManager.getInstance().attach(this.windowController);
    }

    /**
     * Starts two independent loads back to back, pay channels and transform types; nothing here
     * orders their callbacks against each other.
     */
    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        this.tradeInfoLoader.loadPayChannels(true, new TradeInfoLoader.ResultCallback() {
            @Override
            public final void onResult(int i, final Object obj) {
                // Loading is cancelled on every result code before the code is checked.
                GroupAdjustBuyPage.this.cancelLoading();
                if (i == 0) {
                    GroupAdjustBuyPage.this.showDialog(obj);
                } else if (i == 200) {
                    GroupAdjustBuyPage.this.payChannel = (PayChannel) obj;
                    GroupAdjustBuyPage.this.planPanel.setPayChannel(GroupAdjustBuyPage.this.payChannel);
                    // The channel bar is bound only while the buy tab is active; planPanel still
                    // receives the full channel list.
                    if (GroupAdjustBuyPage.this.mode == 0) {
                        GroupAdjustBuyPage.this.planPanel.getChannelBar().bindChannel(GroupAdjustBuyPage.this.payChannel.getChannel(GroupAdjustBuyPage.this.planOrder.channel), GroupAdjustBuyPage.this.payChannel);
                    }
                    GroupAdjustBuyPage.this.loadTradeInfo();
                    // The protocol dialog appears only when UserPrefs has no buy recorded for this
                    // plan's fund code.
                    if (!UserPrefs.getInstance().hasBuyGroup(GroupAdjustBuyPage.this.planOrder.fd_code)) {
                        ((PlanFeeHint) GroupAdjustBuyPage.this.tradeInfoLoader).fetchProtocol(new TradeInfoLoader.ResultCallback() {
                            @Override
                            public final void onResult(int i, Object obj) {
                                if (i == 200) {
                                    final GroupPlanProtocolRsp groupPlanProtocolRsp = (GroupPlanProtocolRsp) obj;
                                    final Dialog dialog = new Dialog(GroupAdjustBuyPage.this.windowController.getActivity());
                                    View dialogView = ViewInflater.inflate(R.layout.group_plan_tips_dialog, null);
                                    // Kept in fields so tickCountdown and the handler can update
                                    // the agree button after this callback returns.
                                    GroupAdjustBuyPage.this.agreeButton = (Button) dialogView.findViewById(R.id.btn_agree);
                                    GroupAdjustBuyPage.this.disagreeButton = (Button) dialogView.findViewById(R.id.btn_disagree);
                                    SBScrollView sBScrollView = (SBScrollView) dialogView.findViewById(R.id.scrollview_container);
                                    final View topShadow = dialogView.findViewById(R.id.fl_top_shadow);
                                    TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
                                    TextView contentText = (TextView) dialogView.findViewById(R.id.tv_content);
                                    titleText.setText(groupPlanProtocolRsp.title);
                                    contentText.setText(groupPlanProtocolRsp.content);
                                    sBScrollView.onScrollListener = new SBScrollView.OnScrollListener() {
                                        @Override
                                        public final void onScroll(int scrollY, int oldScrollY) {
                                            // The top shadow is visible only while the content is
                                            // scrolled down from the top (offset > 0).
                                            // Otherwise it is GONE.
                                            int shadowVisibility = View.GONE;
                                            if (scrollY > 0) {
                                                shadowVisibility = View.VISIBLE;
                                            }
                                            topShadow.setVisibility(shadowVisibility);
                                        }
                                    };
                                    // Agreeing only closes the dialog and leaves the user on the
                                    // page.
                                    GroupAdjustBuyPage.this.agreeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // Disagreeing closes the dialog and leaves the page.
                                    GroupAdjustBuyPage.this.disagreeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View view) {
                                            dialog.dismiss();
                                            GroupAdjustBuyPage.this.windowController.goBackDefault();
                                        }
                                    });
                                    // With outside touches ignored, the dialog closes only through
                                    // its buttons or the back key.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                                            // Backing out of the protocol dialog counts as
                                            // disagreeing and leaves the page, so the key is
                                            // handled only once per press.
                                            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                                dialogInterface.dismiss();
                                                GroupAdjustBuyPage.this.windowController.goBackDefault();
                                            }
                                            return false;
                                        }
                                    });
                                    dialog.setContentView(dialogView);
                                    Display defaultDisplay = GroupAdjustBuyPage.this.windowController.getActivity().getWindowManager().getDefaultDisplay();
                                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                                    // Sized as a fraction of the display: 286/375 of the width and
                                    // 387/667 of the height. On a 1080 by 1920 display that gives
                                    // 823 by 1114 pixels after truncation.
                                    attributes.width = (int) ((((float) defaultDisplay.getWidth()) * 286.0f) / 375.0f);
                                    attributes.height = (int) ((((float) defaultDisplay.getHeight()) * 387.0f) / 667.0f);
                                    // Swaps the window background for a transparent drawable
                                    // before the sized attributes are applied.
                                    dialog.getWindow().setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.transparent_bg));
                                    dialog.getWindow().setAttributes(attributes);
                                    dialog.show();
                                    // The countdown starts only once the dialog is showing.
                                    GroupAdjustBuyPage.this.tickCountdown();
                                }
                            }
                        });
                    }
                }
            }
        });
        // Code 0 goes to showDialog; any other code with a non-null result is read as a
        // TransformTypeRsp. A null result is ignored.
        this.tradeInfoLoader.loadTransformTypes(new TradeInfoLoader.ResultCallback() {
            @Override
            public final void onResult(int i, Object obj) {
                if (i == 0) {
                    GroupAdjustBuyPage.this.showDialog(obj);
                } else if (obj != null) {
                    GroupAdjustBuyPage.this.items = ((TransformTypeRsp) obj).getItems();
                    if (GroupAdjustBuyPage.this.items != null) {
                        // After the items are set, the first submitTransform for the selected item
                        // runs at once, so the panel shows its result or error without user input.
                        GroupAdjustBuyPage.this.fundPanel.setItems(GroupAdjustBuyPage.this.items);
                        TransformTypeRsp.ItemsBean selectedItem = GroupAdjustBuyPage.this.fundPanel.getSelectedItem();
                        if (selectedItem != null) {
                            GroupAdjustBuyPage.this.tradeInfoLoader.submitTransform(selectedItem.getFd_code(), new TradeInfoLoader.ResultCallback() {
                                @Override
                                public final void onResult(int i, Object obj) {
                                    if (i == 0) {
                                        GroupAdjustBuyPage.this.showDialog(obj);
                                    } else {
                                        GroupAdjustBuyPage.this.fundPanel.showItemError(obj);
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
     * Does nothing until the dialog exists. Each call shows the remaining seconds in the btn_agree
     * format and schedules message 1 one second later, which calls back here. Once the count is 0,
     * message 0 is sent at once instead, and its handler stops pending ticks and restores the
     * plain label.
     */
    final void tickCountdown() {
        if (this.agreeButton == null) {
            return;
        }
        if (this.countdownSeconds == 0) {
            this.countdownHandler.sendEmptyMessage(0);
            return;
        }
        this.agreeButton.setText(String.format(ResourceHelper.getString(R.string.btn_agree), new Object[]{Integer.valueOf(this.countdownSeconds)}));
        this.countdownHandler.sendEmptyMessageDelayed(1, 1000);
        this.countdownSeconds--;
    }

    /**
     * Loading is cancelled on every result. Code 0 goes to showDialog, and code 200 stores the
     * info plus two clones so the buy and transform panels each get their own copy.
     */
    public final void loadTradeInfo() {
        this.tradeInfoLoader.loadPlanInfo(new TradeInfoLoader.ResultCallback() {
            @Override
            public final void onResult(int i, Object obj) {
                GroupAdjustBuyPage.this.cancelLoading();
                if (i == 0) {
                    GroupAdjustBuyPage.this.showDialog(obj);
                } else if (i == 200) {
                    GroupAdjustBuyPage.this.tradeInfo = (GroupTradeInfo) obj;
                    GroupAdjustBuyPage.this.buyTradeInfo = (GroupTradeInfo) GroupAdjustBuyPage.this.tradeInfo.clone();
                    GroupAdjustBuyPage.this.transformTradeInfo = (GroupTradeInfo) GroupAdjustBuyPage.this.tradeInfo.clone();
                    if (GroupAdjustBuyPage.this.buyTradeInfo != null) {
                        GroupAdjustBuyPage.this.planPanel.showError(GroupAdjustBuyPage.this.buyTradeInfo);
                    }
                    if (GroupAdjustBuyPage.this.transformTradeInfo != null) {
                        GroupAdjustBuyPage.this.fundPanel.showResultItem(GroupAdjustBuyPage.this.transformTradeInfo);
                    }
                    // The panels are switched and the active one refreshed only after both copies
                    // are delivered.
                    GroupAdjustBuyPage.this.switchPanels();
                    if (GroupAdjustBuyPage.this.mode == 0) {
                        GroupAdjustBuyPage.this.planPanel.refresh();
                    } else if (GroupAdjustBuyPage.this.mode == 1) {
                        GroupAdjustBuyPage.this.fundPanel.clearItems();
                    }
                }
            }
        });
    }

    /**
     * A null channel is ignored. Otherwise its id and transaction account are copied into
     * planOrder, which later orders carry.
     */
    @Override
    public final void onChannelSelected(PayChannel.Channel channel) {
        if (channel != null) {
            this.selectedChannel = channel;
            this.planOrder.channel = channel.channel;
            this.planOrder.transactionAccountId = channel.transaction_account_id;
            // The buy panel shows the channel only while the buy tab is active; the alert bar
            // follows the same rule as refreshPayChannel.
            if (this.mode == 0) {
                this.planPanel.showResult(channel);
            }
            if (FundStringUtil.isEmpty(channel.alert) || FundStringUtil.isEmpty(channel.alert_url)) {
                this.tipContainer.setVisibility(View.GONE);
                this.alertShown = false;
                return;
            }
            showPayChannelAlert(channel);
        }
    }

    /**
     * The clicked index becomes mode. A visible bar marks alertShown before it can be hidden, so
     * the buy tab can bring it back.
     */
    @Override
    public final void onTabClick(int i) {
        this.mode = i;
        if (this.tipContainer.getVisibility() == View.VISIBLE) {
            this.alertShown = true;
        }
        // For example, with an alert showing on tab 0, moving to tab 1 hides the bar but keeps
        // alertShown true, and returning to tab 0 shows it again. Without an alert it stays hidden
        // on both tabs.
        if (this.mode != 0 || !this.alertShown) {
            this.tipContainer.setVisibility(View.GONE);
        } else {
            this.tipContainer.setVisibility(View.VISIBLE);
        }
        switchPanels();
    }

    /**
     * Empties the sheet container first so only one sheet is present. Each case puts its view
     * there, sets the height, scaled by FundUiUtils.getFontSizeScale (440 for allocation, 400
     * otherwise), points alphaBg clicks at that sheet and shows it.
     */
    @Override
    public final void handleAction(PlanAction planAction) {
        this.paymentViewContainer.removeAllViews();
        switch (planAction) {
            case SHOW_ALLOCATION:
                this.currentSubview = this.allocationSheet.sheetView;
                this.paymentViewContainer.addView(this.currentSubview);
                this.paymentViewContainer.getLayoutParams().height = (int) FundUiUtils.getFontSizeScale(440);
                this.alphaBg.setOnClickListener(this.allocationSheet);
                this.allocationSheet.show();
                return;
            case SELECT_BUY_CHANNEL:
                this.currentSubview = this.channelSelectView.paymentView;
                this.paymentViewContainer.getLayoutParams().height = (int) FundUiUtils.getFontSizeScale(400);
                this.paymentViewContainer.addView(this.currentSubview);
                this.alphaBg.setOnClickListener(this.channelSelectView);
                this.channelSelectView.show();
                // The channel sheet gets the current payChannel after it is shown.
                this.channelSelectView.setPayChannel(this.payChannel);
                return;
            case SELCT_TRANSFORM_CHANNEL:
                this.currentSubview = this.transformModeView.sheetView;
                this.paymentViewContainer.getLayoutParams().height = (int) FundUiUtils.getFontSizeScale(400);
                this.paymentViewContainer.addView(this.currentSubview);
                this.alphaBg.setOnClickListener(this.transformModeView);
                this.transformModeView.show();
                return;
            default:
                return;
        }
    }

    @Override
    public final int getPageId() {
        return 183;
    }

    /**
     * Puts the given view into the allocation sheet as its detail content.
     */
    @Override
    public final void showView(View view) {
        this.allocationSheet.setDetailView(view);
    }

    /**
     * The fee tip text goes to the allocation sheet rather than to a panel.
     */
    @Override
    public final void showTip(SpannableStringBuilder spannableStringBuilder) {
        this.allocationSheet.setFeeText(spannableStringBuilder);
    }

    /**
     * Runs the order through one check per call. Logged in: accountType -1, then orderRisk below
     * 0, then accountType 4, then hasCheckRisk, each handed to SubmitOrderManager. Once all pass,
     * the order and selectedChannel go back to bundleCallback and the page closes. onConfirmed
     * re-enters with the updated order so the next unmet check runs.
     */
    @Override
    public final void showOrder(final Order order) {
        TradeOrderHandler.OrderCallback orderCallback = new TradeOrderHandler.OrderCallback() {
            @Override
            public final void onConfirmed(Order order) {
                GroupAdjustBuyPage.this.showOrder(order);
            }

            @Override
            public final void onCancelled() {
            }
        };
        if (LoginManager.getInstance().isLoggedIn()) {
            if (order.accountType == -1) {
                SubmitOrderManager.getInstance().continueOrderByAccountType(order, this.windowController, orderCallback);
            } else if (order.orderRisk < 0) {
                SubmitOrderManager.getInstance().fetchFundDetail(order, orderCallback);
            } else if (order.accountType == 4) {
                SubmitOrderManager.getInstance().showSetPasswordDialog(order, this.windowController);
            } else if (!order.hasCheckRisk) {
                SubmitOrderManager.getInstance().checkRiskAndConfirm(order, this.windowController, orderCallback);
            } else if (this.bundleCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_order", order);
                bundle.putParcelable("key_channel", this.selectedChannel);
                this.bundleCallback.onBundle(bundle);
                this.windowController.goBackDefault();
            }
        } else {
            // Logged out: a login view event is tracked with fixed entrance and channel properties
            // before the login window opens.
            DJEvent event = new DJEvent("login_page_view");
            event.addProperty("entrance", "fund_detail_buy");
            event.addProperty("channel_id", "android_market");
            EventTracker.getInstance().track(event);
            LoginManager.getInstance();
            // canShowGift re-runs showOrder with the same order and returns true; canShowLogin
            // returns false.
            LoginManager.showLogin(this.windowController, new LoginManager.LoginWindowListener() {
                @Override
                public final boolean canShowGift() {
                    GroupAdjustBuyPage.this.showOrder(order);
                    return true;
                }

                @Override
                public final boolean canShowLogin() {
                    return false;
                }
            });
        }
    }

    /**
     * Requests an estimate for the given amount. Code 0 goes to showDialog, and code 200 passes
     * the returned list to the buy panel as coupons.
     */
    @Override
    public final void showRemainAmount(double d) {
        this.tradeInfoLoader.loadEstimate(d, new TradeInfoLoader.ResultCallback() {
            @Override
            public final void onResult(int i, Object obj) {
                if (i == 0) {
                    GroupAdjustBuyPage.this.showDialog(obj);
                    return;
                }
                if (i == 200) {
                    GroupAdjustBuyPage.this.planPanel.setCoupons((List) obj);
                }
            }
        });
    }
}
