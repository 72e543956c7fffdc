/*
 * Supplies the challenge string the SOTER wrapper needs by requesting a session token from the
 * backend. The wrapper hands in a callback through setCallback, then calls execute, which issues a
 * GET on an IO thread and delivers the outcome on the main thread. The callback gets a
 * GetChallengeResult holding the token, or null when the request fails or the token is absent.
 */
package com.sollenex.fund.commonlib.soter;

import rx.android.schedulers.AndroidSchedulers;
import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import rx.schedulers.Schedulers;

/**
 * 后台获取挑战字符串, 实现IWrapGetChallengeStr接口
 * 取得挑战字符串("session_token")后通过callback回传
 */

public final class SoterChallengeFetcher implements IWrapGetChallengeStr {

    /**
     * Package-visible and unset until setCallback runs; while it is null, responses are dropped.
     */
    ISoterNetCallback<GetChallengeResult> callback;

    @Override
    public final void execute() {
        //从服务器获取挑战字符串,然后通过callback回传
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object o) {
                JsonObject res = (JsonObject) o;
                // The callback receives null when the response or session_token is missing.
                if (callback != null && (res == null || !res.has("session_token"))) {
                    callback.onNetEnd(null);
                } else if (callback != null) {

                    JsonElement jsonElem = res.get("session_token");
                    String sessionToken = jsonElem.getAsString();

                    GetChallengeResult result = new GetChallengeResult(sessionToken); //内部封装了挑战字符串
                    callback.onNetEnd(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base class handles the error first; the callback then receives null, the
                // same signal as a missing token, so the wrapper cannot tell the two apart.
                super.onError(e);
                if (callback != null) {
                    callback.onNetEnd(null);
                }
            }

        };


        // No query parameters are sent; the response is parsed into a JsonObject before onNext
        // sees it, and observing on the main thread makes the callback run there.
        FundCore.getInstance().getApiClient().get("/provider/finger_trade/session/token", null, new ObjectParser(JsonObject.class))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

    }

    /**
     * The fetch takes no input, so whatever the wrapper passes is discarded.
     */
    @Override
    public final void setRequest(@NonNull Object req) {
        //此处不需要请求参数
    }

    @Override
    public final void setCallback(ISoterNetCallback<GetChallengeResult> callback) {
        this.callback = callback;
    }

}
