/*
 * Uploads the ask info and signature that the SOTER wrapper produced, then reports whether the
 * server accepted them. The wrapper first gives a callback through setCallback and the key data
 * through setRequest; execute then posts both fields on an IO thread and delivers an UploadResult
 * on the main thread. HTTP and response errors are reported as a failed upload.
 */
package com.sollenex.fund.commonlib.soter;

import rx.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.AppConfApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * 封装了上传ask的网络请求, 实现IWrapUploadKeyNet接口
 * SDK通过setCallback把ISoterNetCallback传进来
 * 然后SDK调用setRequest(Object)方法传入askinfo等request数据
 */

public final class SoterUploadKeyNet implements IWrapUploadKeyNet{


    ISoterNetCallback<UploadResult> callback = null;

    String askInfo = null;
    /**
     * Both hold the latest values from setRequest and stay null until it runs; execute reads them
     * without clearing them, so a repeated execute resends the same pair.
     */
    String askSignature = null;//SDK传入的ask信息和签名


    /**
     * 保存SDK传入的ask信息和签名
     * @param req
     */
    @Override
    public final void setRequest(@NonNull Object req) {
        // The cast requires the wrapper to pass an UploadRequest; any other type throws
        // ClassCastException here.
        UploadRequest uploadRequest = (UploadRequest) req;
        this.askInfo = uploadRequest.mKeyJson;
        this.askSignature = uploadRequest.mKeyJsonSignature;
        Logger2.log("upload ask set req");
    }

    /**
     * 上传ask信息和签名, 通过callback返回上传结果
     */
    @Override
    public final void execute() {
        Logger2.log("mAskInfo :  " + askInfo + "   mAskSign :  " + askSignature);
        // TextUtils.isEmpty covers both null and empty strings, so calling execute before
        // setRequest sends no request and produces no callback.
        if (TextUtils.isEmpty(askInfo) || TextUtils.isEmpty(askSignature)) {
            Logger2.debug("mAskInfo :  " + askInfo + "   mAskSign :  " + askSignature);
            return;
        }

        /**
         * 上传ask
         */
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object o) {
                JsonObject res = (JsonObject) o;
                if (callback != null) {
                    // A null body is passed on as null, unlike the HTTP and response errors below,
                    // which report UploadResult(false).
                    if (res == null) {
                        callback.onNetEnd(null);
                        return;
                    }

                    // Defaults to false, so a body without upload_result counts as a failed
                    // upload; for example {} gives UploadResult(false).
                    boolean uploadResult = false;
                    if (res.has("upload_result")) {
                        uploadResult = res.get("upload_result").getAsBoolean();
                    }
                    callback.onNetEnd(new UploadResult(uploadResult)); //使用callback把上传结果发回
                }
            }

            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
                //返回失败
                callback.onNetEnd(new UploadResult(false));
            }

            @Override
            public final void onRspError(int error_code, String message) {
                super.onRspError(error_code, message);
                //返回失败
                callback.onNetEnd(new UploadResult(false));
            }
        };

        AppConfApi deviceApi = FundCore.getInstance().getAppConfApi();
        // The two values are posted as form fields named ask_info and ask_signature.
        BasicNameValuePair askInfoNV = new BasicNameValuePair("ask_info", askInfo);
        BasicNameValuePair asksignNV = new BasicNameValuePair("ask_signature", askSignature);
        BasicNameValuePair[] nvPairs = {askInfoNV, asksignNV};
        // Uses the app-config API's client rather than the general API client, and observes on the
        // main thread so every callback runs there.
        deviceApi.client.post("/device/upload_ask", nvPairs, new ObjectParser(JsonObject.class))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Must be called before the response arrives; onNext skips a null callback.
     */
    @Override
    public final void setCallback(ISoterNetCallback<UploadResult> callback) {
        this.callback = callback;
    }

}
