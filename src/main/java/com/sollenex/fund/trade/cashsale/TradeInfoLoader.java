/*
 * Holds the shared state for loading the data behind a trade form: the order, the hosting page,
 * and the last loaded pay channels, selected channel and conversion items. loadPayChannels fetches
 * channels and picks one. It reports the list through a ResultCallback and then tells the
 * ChannelCallback which channel is selected. loadEstimate asks for coupon strings for an amount on
 * the order's current channel. Subclasses supply the plan-info, conversion-type and
 * conversion-submit requests. Every request registers its subscriber with the page before it is
 * sent.
 */
package com.sollenex.fund.trade.cashsale;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.trade.R;

import java.util.List;

/**
 * Description: 交易信息加载器（获取费率，渠道）
 */

public abstract class TradeInfoLoader {

    protected Order order;
    /**
     * fdCode and action are copied once from the order in the constructor. Requests that read them
     * do not see later changes to the order, unlike those that read order fields directly.
     */
    protected String fdCode;
    protected String action;
    protected FunctionPage page;
    protected ChannelCallback listener;
    /**
     * Package-visible caches written by the load methods and read by other classes in this
     * package.
     */
    List<TransformTypeRsp.ItemsBean> items;
    PayChannel channels;
    PayChannel.Channel selectedChannel;
    Object data;

    public TradeInfoLoader(Order order, FunctionPage page, ChannelCallback selectCallback) {
        this.order = order;
        this.fdCode = order.fd_code;
        this.action = order.action;
        this.page = page;
        this.listener = selectCallback;
    }

    /**
     * Loads the pay channels for the fund and action, then picks a channel. The order's current
     * channel is tried first, then the first bank channel. When selectFirstChannel is set,
     * PayChannel.getFirst wins and its id is written back into order.channel. The callback must be
     * non-null.
     */
    public void loadPayChannels(final boolean selectFirstChannel, final ResultCallback callback) {

        ApiSubscriber<PayChannel> subscriber = new ApiSubscriber<PayChannel>() {

            @Override
            public void onNext(PayChannel channels) {
                // A null or empty channel list returns without calling either callback, and the
                // previous cached channels stay in place.
                if (channels == null || channels.list == null || channels.list.size() == 0) {
                    return;
                }
                TradeInfoLoader.this.channels = channels;
                selectedChannel = TradeInfoLoader.this.channels
                        .getChannel(order.channel);
                if (selectedChannel == null) {
                    selectedChannel = TradeInfoLoader.this.channels.getFirstBankChannel();
                }
                if (selectFirstChannel) {
                    if (PayChannel.getFirst(channels.list) != null) {
                        selectedChannel = PayChannel.getFirst(channels.list);
                        order.channel = PayChannel.getFirst(channels.list).channel;
                    }
                }
                // The list result is delivered before the selection notice, so a listener can rely
                // on the list already being handled.
                callback.onResult(200, channels);
                if (listener != null) {
                    listener.onChannelSelected(selectedChannel);
                }
            }

            // Server errors pass the response code through, while network errors below use code 0
            // with the network-error string.
            @Override
            public void onRspError(int error, String message) {
                super.onRspError(error, message);
                callback.onResult(error, message);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                callback.onResult(0,
                        ResourceHelper.getString(R.string.net_error_msg));
            }
        };
        page.addSubscription(subscriber);
        FundCore.getInstance().getTradeApi().getPayChannels(fdCode, action,
                subscriber);

    }

    /**
     * Requests the coupon strings for the amount using the order's current fund code, code type
     * and channel. The callback may be null, and then results and errors are dropped.
     */
    public void loadEstimate(double amount, final ResultCallback callback) {
        ApiSubscriber<List<String>> subscriber = new ApiSubscriber<List<String>>() {

            @Override
            public void onNext(List<String> estimate) {
                if (callback != null) {
                    callback.onResult(200, estimate);
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                if (callback != null) {
                    callback.onResult(0,
                            ResourceHelper.getString(R.string.net_error_msg));
                }
            }

            @Override
            public void onRspError(int code, String message) {
                super.onRspError(code, message);
                if (callback != null) {
                    callback.onResult(0, message);
                }
            }
        };
        page.addSubscription(subscriber);
        FundCore.getInstance().getCouponApi().getCouponList(order.fd_code, order.code_type, amount, order.channel, subscriber);
    }

    public abstract void loadPlanInfo(ResultCallback callback);

    public abstract void submitTransform(String transformType, ResultCallback callback);

    public abstract void loadTransformTypes(ResultCallback callback);

    /**
     * Shared result channel for all loader requests: code 200 carries the loaded object, and other
     * codes carry an error message string.
     */
    public interface ResultCallback {

        /**
         * @param code   200 on success
         * @param result loaded data, or an error message on failure
         */
        void onResult(int code, Object result);
    }

    /**
     * Receives the channel chosen by loadPayChannels after each successful non-empty load.
     */
    public interface ChannelCallback {

        void onChannelSelected(PayChannel.Channel channel);
    }

}
