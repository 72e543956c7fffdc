/*
 * Implements the loader for plan trades on top of the channel and estimate requests of the shared
 * base. Each request builds an ApiSubscriber whose onNext hands the response to the caller's
 * ResultCallback with code 200. loadPlanInfo and loadTransformTypes register that subscriber with
 * the page before firing the call. Conversion types are also cached in the inherited items list
 * before the callback runs. submitTransform is the only method here that reports failures, as code
 * 0 with a message.
 */
package com.sollenex.fund.trade.cashsale;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.trade.R;

/**
 * Description: 智投信息加载器（获取费率，渠道）
 */

public final class PlanInfoLoader extends TradeInfoLoader {

    public PlanInfoLoader(Order order, FunctionPage page, ChannelCallback selectCallback) {
        super(order, page, selectCallback);
    }

    /**
     * Fetches plan trade info for the fund code and action captured at construction. Only onNext
     * is overridden, so a null response or an error never reaches the callback.
     */
    @Override
    public void loadPlanInfo(final ResultCallback callback) {
        ApiSubscriber<PlanTradeInfoRsp> subscriber = new ApiSubscriber<PlanTradeInfoRsp>() {
            @Override
            public void onNext(PlanTradeInfoRsp fundTradeInfoRsp) {
                if (fundTradeInfoRsp != null) {
                    if (callback != null) {
                        callback.onResult(200, fundTradeInfoRsp);
                    }
                }
            }
        };

        page.addSubscription(subscriber);
        FundCore.getInstance().getTradeApi().getPlanTradeInfo(fdCode, action, null, subscriber);
    }

    /**
     * Stores the returned items before calling back, so code in the callback already sees the new
     * list. This request reads fd_code and action from the order at call time, not from the
     * constructor snapshot.
     */
    @Override
    public void loadTransformTypes(final ResultCallback callback) {
        ApiSubscriber<TransformTypeRsp> subscriber = new ApiSubscriber<TransformTypeRsp>() {
            @Override
            public void onNext(TransformTypeRsp transformTypeRsp) {
                items = transformTypeRsp.getItems();
                if (callback != null) {
                    callback.onResult(200, transformTypeRsp);
                }
            }
        };
        page.addSubscription(subscriber);
        FundCore.getInstance().getAccountApi().listHbPayChannels(order.fd_code, order.action, subscriber);
    }

    /**
     * Returns without any callback when the type or the order's fund code is empty. The callback
     * is invoked without a null check, so it must be non-null.
     */
    @Override
    public void submitTransform(String transformType, final ResultCallback callback) {
        if (FundStringUtil.isEmpty(transformType)) {
            return;
        }

        if (FundStringUtil.isEmpty(order.fd_code)) {
            return;
        }

        ApiSubscriber<PlanTradeInfoRsp> subscriber = new ApiSubscriber<PlanTradeInfoRsp>() {

            @Override
            public void onNext(PlanTradeInfoRsp planInfoRsp) {
                callback.onResult(200, planInfoRsp);
            }

            // Network failures report code 0 with the generic network-error string, and response
            // errors report code 0 with the server message.
            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                callback.onResult(0,
                        ResourceHelper.getString(R.string.net_error_msg));
            }

            @Override
            public void onRspError(int error, String message) {
                super.onRspError(error, message);
                callback.onResult(0, message);
            }
        };
        FundCore.getInstance().getPlanApi().getConvertInfo(transformType, order.fd_code, subscriber);
    }
}
