/*
 * Bottom action bar for a product detail page. setProductType picks which buttons show for the
 * product type. One of bindFundDetail, bindPeOrder or bindPeDetail then sets the buy button's
 * label, enabled state and the orderAction code that its click handler reads later. Buy and
 * regular-investment clicks build order objects and pass them, with the caller's WindowController,
 * to order handlers. The follow button keeps its state as a Boolean tag on likeIcon: checkLike
 * loads it through LikeStatusSubscriber, while toggleLike updates the UI at once, sends the add or
 * cancel request and restores the icon and text if it fails.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundutils.DialogUtils;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.BaseWindow;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.commonlib.order.FundTrader;
import com.sollenex.fund.commonlib.order.PeOrderHandler;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.TradeStatus;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.quoation.R;

public class FundDetailToolbar extends LinearLayout {

    /**
     * Product code used for follow requests and the regular-investment dialog, and read by
     * LikeStatusSubscriber as the key in the status response; it is assigned only by
     * setProductType.
     */
    public String fundCode;

    /**
     * Window that every follow-request subscriber is registered with; nothing in this class
     * assigns it, so the owner must set it before checkLike or toggleLike run.
     */
    public BaseWindow requestController;
    protected TextView statusNum;
    protected LinearLayout commentContainer;
    protected View likeLine;
    protected ImageView likeIcon;
    protected TextView likeText;
    protected LinearLayout likeContainer;
    protected LinearLayout helpContainer;
    protected View helpLine;
    protected View aipLine;
    protected TextView openAip;
    protected TextView takeOrder;
    /**
     * Type string tested by the ProductBatch checks in setProductType and in the click handlers;
     * the handlers read it when clicked, so a later setProductType call changes their behavior.
     */
    String productType = "fund";

    /**
     * Action code copied into each order when the buy button is clicked: "020" while a product is
     * before sale or fd_status is 4, "022" otherwise. Handlers read the field at click time, not
     * when they were created.
     */
    public String orderAction = "022";
    /**
     * The private-equity buy click built in bindPeOrder returns early while this is false.
     */
    public boolean orderEnabled = false;

    public FundDetailToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FundDetailToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewInflater.inflate(R.layout.fund_detail_toolbar, this);
        bindViews(this);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceHelper.getColor(R.color.white));
        // Seeds the follow tag as false so the like click handler's Boolean cast and unboxing have
        // a value before checkLike answers.
        likeIcon.setTag(false);
    }

    public final void setProductType(String fundCode, final String productType) {
        this.fundCode = fundCode;
        this.productType = productType;
        // Plan and fiscal types lose the comment, follow and investment divider views, but
        // openAip's own visibility is left as it was.
        if (ProductBatch.isPlanType(productType) || ProductBatch.isFiscalType(productType)) {
            commentContainer.setVisibility(GONE);
            likeContainer.setVisibility(GONE);
            likeLine.setVisibility(GONE);
            aipLine.setVisibility(GONE);
        } else if (ProductBatch.isPfType(productType)) {
            takeOrder.setEnabled(false);
            commentContainer.setVisibility(GONE);
            likeContainer.setVisibility(GONE);
            likeLine.setVisibility(GONE);
            openAip.setVisibility(GONE);
            this.aipLine.setVisibility(GONE);
            helpContainer.setVisibility(VISIBLE);
            takeOrder.setText(ResourceHelper.getString(R.string.fund_trade_buy));
            this.helpContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().track(new DJEvent(10760, 9));
                    if (buyListener != null) {

                        buyListener.onBuyClick();
                    }
                }
            });
            this.helpLine.setVisibility(VISIBLE);
        } else {
            commentContainer.setVisibility(VISIBLE);
            likeContainer.setVisibility(VISIBLE);
            likeLine.setVisibility(VISIBLE);
            aipLine.setVisibility(VISIBLE);
        }
        // Runs after the type branches, so without an SNS service the comment button and its
        // divider stay hidden even for ordinary funds.
        if (ServiceRegistry.getInstance().getSnsService() == null) {
            commentContainer.setVisibility(GONE);
            likeLine.setVisibility(GONE);
        } else {
            AnalyticsHelper.getInstance();
            AnalyticsHelper.isEnabled();
        }
    }

    /**
     * Sets the buy label and orderAction from the sale phase; the button is enabled only when the
     * detail allows buying and hasFund is true, e.g. canBuy true with hasFund false leaves it
     * disabled. A null detail leaves everything unchanged.
     */
    public final void bindPeDetail(PeDetailRsp detail, boolean hasFund) {
        if (null == detail) {
            return;
        }
        if (detail.beforeSale()) {
            takeOrder.setText(ResourceHelper.getString(R.string.frist_buy_now));
            orderAction = "020";
        } else {
            orderAction = "022";
            takeOrder.setText(ResourceHelper.getString(R.string.fund_trade_buy));
        }

        takeOrder.setEnabled(detail.canBuy() && hasFund);
    }

    /**
     * Mirrors trad.can_buy onto the buy button's enabled state; a null status keeps the current
     * state.
     */
    public final void updateTradeStatus(TradeStatus trad) {
        if (null == trad) {
            return;
        }
        if (trad.can_buy) {
            takeOrder.setEnabled(true);
        } else {
            takeOrder.setEnabled(false);
        }
    }

    /**
     * Configures the buy button for a private-equity product, replaces its click handler and hides
     * the regular-investment button at the end.
     */
    public final void bindPeOrder(final WindowController requestController, final PeDetailRsp detail) {
        if (null == detail) {
            return;
        }
        Logger2.log("私募", "declareStatus = " + detail.declareStatus);
        takeOrder.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.pe_buy_btn_bg));
        // Before sale the button is enabled only when subscription is open now; after that, only
        // when buying or reserving is possible.
        if (detail.beforeSale()) {
            takeOrder.setText(ResourceHelper.getString(R.string.frist_buy_now));
            orderAction = "020";
            if (detail.canSubscribeNow()) {
                takeOrder.setEnabled(true);
            } else {
                takeOrder.setEnabled(false);
            }
        } else {
            orderAction = "022";
            takeOrder.setText(ResourceHelper.getString(R.string.fund_trade_buy));
            Logger2.log("私募", detail.canBuyNowOrReserve());
            takeOrder.setEnabled(detail.canBuyNowOrReserve());
        }
        // The handler captures detail and requestController but reads orderAction and orderEnabled
        // at click time.
        takeOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!orderEnabled) {
                    return;
                }
                PeOrder peOrder = new PeOrder();
                peOrder.action = orderAction;
                peOrder.planName = detail.name;
                peOrder.fd_name = detail.name;
                Logger2.log("私募", "点击购买按键 action：" + orderAction);
                // Both check flags are preset to true and code_type is fixed to pf before the
                // order is handed to PeOrderHandler.
                peOrder.hasCheck = true;
                peOrder.hasCheckRisk = true;
                peOrder.fd_code = detail.fdCode;
                peOrder.code_type = "pf";
                EventTracker.getInstance().track(new DJEvent(10760, 10));
                PeOrderHandler.getInstance().buy(peOrder, requestController);
            }
        });
        openAip.setVisibility(GONE);
    }

    /**
     * Wires the comment, regular-investment, follow and buy buttons for a public fund and sets
     * labels and visibility from its status fields. Only fd_status 1 and 4 change orderAction and
     * the label; any other status keeps whatever an earlier bind call left.
     */
    public final void bindFundDetail(final WindowController requestController, final FundDetail fundDetail, final String source) {
        if (null == fundDetail) {
            return;
        }
        if (fundDetail.fd_status == 1) {
            orderAction = "022";
            takeOrder.setText(ResourceHelper.getString(R.string.buy_now));
        } else if (fundDetail.fd_status == 4) {
            orderAction = "020";
            takeOrder.setText(ResourceHelper.getString(R.string.frist_buy_now));
        }

        commentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent(10700, 9));
                FundRouter.openTradeEntry(requestController, "fund", fundDetail.fd_code, fundDetail.fd_name);
            }
        });

        // Each click first tracks by product type; then plan types go to AipOrderHandler, fiscal
        // types only get a toast, and all other types open the investment dialog.
        openAip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProductBatch.isFundType(productType)) {
                    EventTracker.getInstance().track(new DJEvent(10700, 12));
                } else if (ProductBatch.isPlanType(productType)) {
                    EventTracker.getInstance().track(new DJEvent(10730, 2));
                } else {
                    ProductBatch.isFiscalType(productType);
                }
                if (ProductBatch.isPlanType(productType)) {
                    AnalyticsEvent investEvent = new DJEvent("fund_detail_page_invest_click");
                    investEvent.addProperty("code", fundDetail.fd_code);
                    investEvent.addProperty("invest_channel", "aip");
                    EventTracker.getInstance().track(investEvent);
                    AipOrderHandler.getInstance().dispatchByFundType(fundDetail.fd_code, productType, source, null, requestController);
                } else if (ProductBatch.isFiscalType(productType)) {
                    Toast.makeText(getContext(),"该产品暂不支持定投",Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the fundCode field from setProductType rather than fundDetail.fd_code.
                    DialogUtils.loadAndShowAipDialog(fundCode, productType, productType, requestController);
                }
            }
        });
        likeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the current follow state; a click requests the opposite, and only
                // a new follow is tracked.
                Boolean hasAttention = (Boolean) likeIcon.getTag();
                if (!hasAttention) {
                    EventTracker.getInstance().track(new DJEvent(10700, 11));
                }
                toggleLike(!hasAttention);
            }
        });
        this.takeOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProductBatch.isFundType(productType)) {
                    EventTracker.getInstance().track(new DJEvent(10700, 10));
                } else if (ProductBatch.isPlanType(productType)) {
                    EventTracker.getInstance().track(new DJEvent(10730, 1));
                } else {
                    ProductBatch.isFiscalType(productType);
                }

                // Sent for every product type, with channel buy, after the type-specific event.
                AnalyticsEvent investEvent = new DJEvent("fund_detail_page_invest_click");
                investEvent.addProperty("code", fundDetail.fd_code);
                investEvent.addProperty("invest_channel", "buy");
                EventTracker.getInstance().track(investEvent);

                Order buyOrder = new Order();
                buyOrder.action = orderAction;
                buyOrder.fd_code = fundDetail.fd_code;
                buyOrder.fd_name = fundDetail.fd_name;
                buyOrder.source = source;
                // A risk level of zero or below is not copied, so the Order keeps its own default
                // orderRisk.
                if (fundDetail.risk_level > 0) {
                    buyOrder.orderRisk = fundDetail.risk_level;
                }
                FundTrader.getInstance().showPasswordResetDialog(buyOrder, requestController);

            }
        });

        // Statuses 1, 4 and 12 show the button; any other status leaves its visibility unchanged.
        if (fundDetail.fd_status == 4 || fundDetail.fd_status == 12) {
            openAip.setVisibility(VISIBLE);
        } else if (fundDetail.fd_status == 1) {
            openAip.setVisibility(VISIBLE);
        }

        // A count of zero or less hides the badge; otherwise FormatUtils formats the number for
        // display.
        if (fundDetail.status_count <= 0) {
            statusNum.setVisibility(GONE);
        } else {
            statusNum.setVisibility(VISIBLE);
            statusNum.setText(FormatUtils.formatCount(fundDetail.status_count));
        }

        // A nonzero auto_invest_status enables the button in the support color; zero disables it
        // and greys the text.
        if (fundDetail == null || fundDetail.auto_invest_status != 0) {
            openAip.setEnabled(true);
            openAip.setText("定投");
            openAip.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
        } else {
            openAip.setEnabled(false);
            openAip.setText("定投");
            openAip.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }
    }

    /**
     * Asks whether the fund is followed; LikeStatusSubscriber then sets the like icon, label and tag.
     */
    public final void checkLike() {
        // Passes the cancel text as the followed label and the like text as the unfollowed label,
        // matching LikeStatusSubscriber's constructor order.
        LikeStatusSubscriber subscriber = new LikeStatusSubscriber(this,
                ResourceHelper.getString(R.string.dj_cancel_like), ResourceHelper.getString(R.string.dj_like));
        requestController.addSubscriber(subscriber);
        FundCore.getInstance().getStoreApi().getStoreStatus(fundCode, String.valueOf(AccountManager.getInstance().getUserId()), subscriber);
    }

    /**
     * Switches the follow state optimistically: icon, label and tag change before the server
     * answers. Success shows a toast; an HTTP or response error restores the previous icon and
     * label after the base class has handled it.
     */
    final void toggleLike(boolean toLike) {
        AnalyticsHelper.getInstance();
        AnalyticsHelper.isEnabled();
        String cancelLike = ResourceHelper.getString(R.string.dj_cancel_like);
        AnalyticsHelper.getInstance();
        AnalyticsHelper.isEnabled();
        String like = ResourceHelper.getString(R.string.dj_like);
        AnalyticsHelper.getInstance();
        AnalyticsHelper.isEnabled();
        final String likeSuccToast = ResourceHelper.getString(R.string.dj_like_succ_toast);
        AnalyticsHelper.getInstance();
        AnalyticsHelper.isEnabled();
        final String cancelLikeSuccToast = ResourceHelper.getString(R.string.dj_cancel_like_succ_toast);
        if (toLike) {
            likeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_toolbar_followed));

            likeText.setText(cancelLike);
            // The add request's result is read as a RequestResult, and only a successful one shows
            // the toast.
            final ApiSubscriber subscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object data) {
                    RequestResult response = (RequestResult) data;
                    if (response.isSuccess()) {
                        Toast.makeText(getContext(), likeSuccToast, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                    likeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_toolbar_follow));
                    likeText.setText(like);
                }

                @Override
                public void onRspError(int code, String message) {
                    super.onRspError(code, message);
                    likeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_toolbar_follow));
                    likeText.setText(like);
                }
            };
            requestController.addSubscriber(subscriber);
            FundCore.getInstance().getStoreApi().addStore(fundCode, String.valueOf(AccountManager.getInstance().getUserId()), subscriber);
        } else {
            likeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_toolbar_follow));

            likeText.setText(like);
            // The cancel request's result is a JsonObject; a missing or non-boolean success field
            // is caught and only printed, so no toast appears.
            final ApiSubscriber subscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object data) {
                    JsonObject response = (JsonObject) data;
                    try {
                        boolean success = response.get("success").getAsBoolean();
                        if (success) {
                            Toast.makeText(getContext(), cancelLikeSuccToast, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                    likeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_toolbar_followed));
                    likeText.setText(cancelLike);
                }

                @Override
                public void onRspError(int code, String message) {
                    super.onRspError(code, message);
                    likeIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_toolbar_followed));
                    likeText.setText(cancelLike);
                }
            };
            requestController.addSubscriber(subscriber);
            FundCore.getInstance().getStoreApi().cancelStore(fundCode, String.valueOf(AccountManager.getInstance().getUserId()), subscriber);
        }
        // The tag is set after the request is sent, so the next click reads the requested state.
        likeIcon.setTag(toLike);
    }

    /**
     * Looks up every child view in the inflated layout; initView calls it right after inflation,
     * before any field is used.
     */
    private void bindViews(View view) {
        statusNum = (TextView) view.findViewById(R.id.status_num);
        commentContainer = (LinearLayout) view.findViewById(R.id.btn_comment);
        likeLine = view.findViewById(R.id.like_line);
        likeIcon = (ImageView) view.findViewById(R.id.like);
        likeText = (TextView) view.findViewById(R.id.like_text);
        likeContainer = (LinearLayout) view.findViewById(R.id.like_container);
        helpContainer = (LinearLayout) view.findViewById(R.id.help_container);
        helpLine = view.findViewById(R.id.help_line);
        aipLine = view.findViewById(R.id.aip_line);
        openAip = (TextView) view.findViewById(R.id.open_aip);
        takeOrder = (TextView) view.findViewById(R.id.take_order);

        AnalyticsHelper.getInstance();
        AnalyticsHelper.isEnabled();
        // Initial follow label, replaced once checkLike's response or toggleLike changes the
        // state.
        likeText.setText("加关注");
    }

    /**
     * Receives help-area clicks for pf products; it may stay null, in which case the click only
     * tracks.
     */
    public OnBuyClickListener buyListener;

    public interface OnBuyClickListener {
        void onBuyClick();
    }
}
