/*
 * Loads plan trade data for a TradeInfoLoader: the plan's GroupTradeInfo, the channels from
 * listHbPayChannels, conversion info for a chosen type, and the plan protocol. Every request
 * builds an ApiSubscriber, registers it with page through addSubscriber, and reports through
 * ResultCallback.onResult with 200 and the parsed object on success. The two client.get requests
 * subscribe and unsubscribe on the io scheduler and deliver on the Android main thread.
 */
package com.sollenex.fund.trade.cashsale;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.GroupPlanTransformInfo;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.plan.GroupPlanProtocolRsp;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.trade.R;

import com.sollenex.android.foundation.c.Logger2;

import org.apache.http.message.BasicNameValuePair;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class PlanFeeHint extends TradeInfoLoader {
    @Override
    public final void loadPlanInfo(final ResultCallback callback) {
        // 回调
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                GroupTradeInfo info = (GroupTradeInfo) o;
                // The callback runs before data is assigned, so code inside the callback that
                // reads data still sees the previous value.
                callback.onResult(200, info);
                data = info;
            }
            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                // HTTP failures report code 0 with null; response errors pass the server code and
                // message through unchanged.
                callback.onResult(0, null);
            }
            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                callback.onResult(code, msg);
            }
        };
        page.addSubscriber(subscriber);
        // 请求计划参数
        FundCore.getInstance().getTradeApi().getGroupTradeInfo(fdCode, action,
                order.channel, (Double) null, "0", (Subscriber) subscriber);
    }

    @Override
    public final void loadTransformTypes(final ResultCallback callback) {
        // Only onNext is overridden, so an error never reaches the callback; a null result or a
        // null callback is ignored.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                TransformTypeRsp result = (TransformTypeRsp) o;
                if (result == null || callback == null) {
                    return;
                }
                callback.onResult(200, result);
            }
        };
        page.addSubscriber(subscriber);
        FundCore.getInstance().getAccountApi().listHbPayChannels(order.fd_code, order.action, subscriber);
    }

    @Override
    public final void submitTransform(String typeCode, final ResultCallback callback) {
        // Returns without calling back when either code is empty.
        if (FundStringUtil.isEmpty(typeCode) || FundStringUtil.isEmpty(order.fd_code)) {
            return;
        }

        ApiSubscriber subscriber = new ApiSubscriber() {
            // The callback is used here without a null check, so it must be non-null.
            @Override
            public void onNext(Object o) {
                GroupPlanTransformInfo info = (GroupPlanTransformInfo) o;
                callback.onResult(200, info);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                // Both failure paths report code 0: HTTP errors with the net_error_msg string,
                // response errors with the server message.
                callback.onResult(0, ResourceHelper.getString(R.string.net_error_msg));
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                callback.onResult(0, msg);
            }
        };
        page.addSubscriber(subscriber);
        PlanApi planApi = FundCore.getInstance().getPlanApi();
        // typeCode is sent as code, and the order's fd_code as target_code.
        BasicNameValuePair[] pairs = {new BasicNameValuePair("code", typeCode),
                new BasicNameValuePair("target_code", order.fd_code)};
        planApi.client.get("/virtual_plan/order/convert_info", pairs,
                new ObjectParser(GroupPlanTransformInfo.class)).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }


    public final void fetchProtocol(final ResultCallback callback) {
        // order.fd_code becomes a segment of the request path, so an empty code is only logged and
        // no request is made.
        if (FundStringUtil.isEmpty(order.fd_code)) {
            Logger2.d("planCode is empty");
            return;
        }
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                GroupPlanProtocolRsp rsp = (GroupPlanProtocolRsp) o;
                // Responses with flag false are dropped, and errors are not reported, so the
                // callback only ever receives a successful protocol.
                if (rsp == null || !rsp.flag) {
                    return;
                }

                if (callback != null) {
                    callback.onResult(200, rsp);
                }
            }
        };
        page.addSubscriber(subscriber);
        PlanApi planApi = FundCore.getInstance().getPlanApi();
        planApi.client.get(String.format("/plan/order/%s/protocol", order.fd_code), null,
                new ObjectParser(GroupPlanProtocolRsp.class)).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * order, page, fdCode, action and data used above are inherited members, since this class
     * declares no fields.
     */
    public PlanFeeHint(Order order, FunctionPage page, ChannelCallback callback) {
        super(order, page, callback);
    }
}
