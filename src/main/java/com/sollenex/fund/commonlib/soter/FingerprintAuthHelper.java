/*
 * Static helpers that drive the Soter fingerprint flows. prepareFingerprintAuth generates an auth
 * key, requests a fingerprint-authorised signature, then calls itself again so that, with the key
 * info now filled in, it can open page 127 when no password is set. authorizeAndSign runs the
 * signing step alone and hands back the signed JSON and the signature. Both call initSoter first
 * and go through requestAuthorization, which sends fingerprint state events to analytics, the
 * progress listener and AuthCallback. One static loading dialog is shared by every call and is
 * shown or hidden at each hand-off.
 */
package com.sollenex.fund.commonlib.soter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sollenex.android.foundation.c.Logger2;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintStateCallback;
import com.tencent.soter.wrapper.wrap_task.AuthenticationParam;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.DialogUtils;

/**
 * 指纹相关业务
 */
public final class FingerprintAuthHelper {
    /**
     * hideLoading always nulls this, so the first showLoading after a hide builds a new dialog
     * bound to the activity passed at that moment.
     */
    static Dialog loadingDialog;

    /**
     * Only forwards to the wrapper; the next flow calls initSoter first, which initialises again
     * only if the wrapper reports itself uninitialised.
     */
    public static void release() {
        SoterWrapperApi.release();
    }

    /**
     * 生成authkey
     */
    public static void prepareFingerprintAuth(SoterData data, final WindowController window, final AuthProgressListener progressListener, final SoterFingerprintCanceller canceller, final AuthCallback callback) {
        // A null argument is replaced by a new SoterData, so the checks below and the key callback
        // have an object to read and fill.
        if (data == null) {
            data = new SoterData();
        }
        // Init runs before any key work; if the wrapper is already initialised, this only logs.
        initSoter(window.getActivity().getApplicationContext());
        // Built from the data as it is on entry; only the page-opening branch below uses it.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_data", data);
        // Works as two passes keyed on data. Empty info means no key is prepared yet, so one is
        // generated. Once AuthKeyPreparationCallback fills info, the authorisation result
        // re-enters this method and falls through to the password check. Non-empty info with a
        // non-empty password does nothing.
        if (TextUtils.isEmpty(data.info)) {
            showLoading(window.getActivity());
            AuthKeyCallback call = new AuthKeyCallback() {
                @Override
                public void onAuthKeyPrepared(final SoterData data, boolean success) {
                    // success is true only when key preparation returned code 0, and in that case
                    // data already carries the raw JSON and the signature.
                    if (success) {
                        requestAuthorization(window.getActivity(), new SoterProcessCallback<SoterProcessAuthenticationResult>() {
                            @Override
                            public void onResult(@NonNull SoterProcessAuthenticationResult result) {
                                hideLoading();
                                if (result.isSuccess()) {
                                    Logger2.log(" open succ");
                                    Logger2.log(" auth key : " + data.signature + "     auth info  :  " + data.info);
                                    // Re-entry with the same data: info now holds the raw JSON
                                    // from key preparation, so this pass skips key generation and
                                    // reaches the password check. If that JSON were empty, key
                                    // generation would run again.
                                    prepareFingerprintAuth(data, window, progressListener, canceller, callback);
                                } else if (result.errCode == 18) {
                                    AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                                    event.addProperty("exception", "onResult error:ERR_NO_FINGERPRINT_ENROLLED");
                                    event.addProperty("pageId", "设置指纹场景");
                                    event.addProperty("uid", LoginManager.getInstance().uid);
                                    EventTracker.getInstance().track(event);
                                    if (callback != null) {
                                        callback.onError(4);
                                    }
                                } else if (result.errCode == 11) {
                                    AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                                    event.addProperty("exception", "onResult error:ERR_AUTHKEY_ALREADY_EXPIRED");
                                    event.addProperty("pageId", "设置指纹场景");
                                    event.addProperty("uid", LoginManager.getInstance().uid);
                                    EventTracker.getInstance().track(event);
                                    if (callback != null) {
                                        callback.onError(5);
                                    }
                                } else if (result.errCode == 12
                                        || result.errCode == 30
                                        || result.errCode == 3) {

                                    // Codes 12, 30 and 3 share one event and are answered with a
                                    // toast on the window's activity; this branch calls no
                                    // AuthCallback method.
                                    AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                                    event.addProperty("exception", "onResult error:ERR_AUTHKEY_NOT_FOUND||ERR_SIGNATURE_INVALID||ERR_ASK_NOT_EXIST");
                                    event.addProperty("pageId", "设置指纹场景");
                                    event.addProperty("uid", LoginManager.getInstance().uid);
                                    EventTracker.getInstance().track(event);

                                    Toast.makeText(window.getActivity(), "指纹证书出错，请使用数字密码", Toast.LENGTH_SHORT).show();

                                } else if (result.errCode == 25) {
                                    AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                                    event.addProperty("exception", "onResult error:ERR_FINGERPRINT_LOCKED");
                                    event.addProperty("pageId", "设置指纹场景");
                                    event.addProperty("uid", LoginManager.getInstance().uid);
                                    EventTracker.getInstance().track(event);
                                    if (callback != null) {
                                        callback.onError(6);
                                    }
                                }
                            }
                        }, progressListener, canceller, callback);
                    } else {
                        // Key preparation failed: track it, drop the loading dialog and report
                        // error 0.
                        AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                        event.addProperty("exception", "soter: generate auth key failed!");
                        event.addProperty("pageId", "设置指纹场景");
                        event.addProperty("uid", LoginManager.getInstance().uid);
                        EventTracker.getInstance().track(event);
                        Logger2.error("soterdemo: generate auth key failed!");
                        hideLoading();
                        if (callback != null) {
                            callback.onError(0);
                        }
                    }
                }
            };
            // Uses scene 1, the same scene given at init and in requestAuthorization.
            // AuthKeyPreparationCallback fills info and signature before it invokes call, and
            // SoterUploadKeyNet is passed in for the key upload.
            SoterWrapperApi.prepareAuthKey(new AuthKeyPreparationCallback(data, call), false, true, 1, null, new SoterUploadKeyNet());
        } else if (TextUtils.isEmpty(data.password)) {
            hideLoading();
            UrlRouter.getInstance().openPageId(window, 127, bundle);
        }
    }

    /**
     * 向系统请求权限和采样，回调结果会在callback中回调。
     */
    static void requestAuthorization(final Activity activity, SoterProcessCallback<SoterProcessAuthenticationResult> callback, final AuthProgressListener listener, SoterFingerprintCanceller canceller, final AuthCallback authCallback) {
        // Shown here and hidden once authentication starts, so the dialog covers only the wait
        // before the fingerprint prompt.
        showLoading(activity);
        // Scene 1 matches initSoter. SoterChallengeFetcher supplies the challenge string, and the
        // caller's canceller is attached so the caller can stop the sensor. The final signed
        // result goes to the callback argument. The state callback below only drives the dialog,
        // analytics, the progress listener and AuthCallback errors.
        SoterWrapperApi.requestAuthorizeAndSign(callback, new AuthenticationParam.AuthenticationParamBuilder().setScene(1).setContext(activity.getApplicationContext()).setFingerprintCanceller(canceller).setIWrapGetChallengeStr(new SoterChallengeFetcher()).setSoterFingerprintStateCallback(new SoterFingerprintStateCallback() {
            @Override
            public void onStartAuthentication() {
                hideLoading();
                if (listener != null) {
                    listener.onStarted();
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                // Help messages are only tracked; they call no callback.
                AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                event.addProperty("exception", "onAuthenticationHelp：" + helpString.toString());
                event.addProperty("pageId", "指纹支付场景");
                event.addProperty("uid", LoginManager.getInstance().uid);
                EventTracker.getInstance().track(event);
            }

            @Override
            public void onAuthenticationSucceed() {
                // Shows loading again to cover the signing after a match; both callers' onResult
                // call hideLoading first.
                showLoading(activity);
                if (listener != null) {
                    listener.onSucceeded();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // Reports error 2 to AuthCallback on each call of this method.
                Logger2.log("onAuthenticationFailed");
                AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                event.addProperty("exception", "onAuthenticationFailed");
                event.addProperty("pageId", "指纹支付场景");
                event.addProperty("uid", LoginManager.getInstance().uid);
                EventTracker.getInstance().track(event);
                if (authCallback != null) {
                    authCallback.onError(2);
                }
            }

            @Override
            public void onAuthenticationCancelled() {

                // Cancellation reaches AuthCallback as error 1.
                AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                event.addProperty("exception", "onAuthenticationCancelled");
                event.addProperty("pageId", "指纹支付场景");
                event.addProperty("uid", LoginManager.getInstance().uid);
                EventTracker.getInstance().track(event);
                if (authCallback != null) {
                    authCallback.onError(1);
                }
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Sensor errors are only tracked; no AuthCallback method is called here.
                AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                event.addProperty("exception", "onAuthenticationError：" + errString.toString());
                event.addProperty("pageId", "指纹支付场景");
                event.addProperty("uid", LoginManager.getInstance().uid);
                EventTracker.getInstance().track(event);
            }
        }).build());
    }

    public static void initSoter(Context context) {
        // Does not wait for the init callback, so callers go straight on to key or sign requests
        // after this returns.
        Logger2.log("dev_tester", "soter init?" + SoterWrapperApi.isInitialized());
        if (!SoterWrapperApi.isInitialized()) {
            // Tracked each time init turns out to be needed, before the attempt is made.
            AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
            event.addProperty("uid", LoginManager.getInstance().uid);
            event.addProperty("exception", "use Soter without init!");
            EventTracker.getInstance().track(event);

            // The logged-in uid is passed as the distinguish salt, and no support-check network
            // wrapper is given.
            InitializeParam param = new InitializeParam.InitializeParamBuilder().setGetSupportNetWrapper(null).setScenes(1).setDistinguishSalt(LoginManager.getInstance().uid).build();
            SoterWrapperApi.init(context.getApplicationContext(), new SoterProcessCallback<SoterProcessNoExtResult>() {
                @Override
                public void onResult(@NonNull SoterProcessNoExtResult result) {
                    // The init outcome is only logged and tracked; no caller is told whether init
                    // succeeded.
                    Logger2.log(" init soter :  " + result.isSuccess() + "   msg :" + result.getErrMsg() + "  code : " + result.getErrCode() + " data : " + result.getExtData());
                    AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                    event.addProperty("uid", LoginManager.getInstance().uid);
                    event.addProperty("pageId", "指纹支付场景");
                    if (result.isSuccess()) {
                        event.addProperty("exception", "init Soter success");
                    } else {
                        event.addProperty("exception", "init Soter failed");
                    }
                    EventTracker.getInstance().track(event);
                }
            }, param);
        }
    }

    static void showLoading(Activity activity) {
        // The first call creates the dialog for the given activity. Later calls reuse it until
        // hideLoading clears it, even if a different activity is passed.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createActivityProgressDialog(activity);
        }
        // Skips showing if the dialog is already visible or the activity is finishing, which
        // avoids showing a dialog on a closing window.
        if (!loadingDialog.isShowing() && !activity.isFinishing()) {
            Logger2.log("  showLoading ");
            loadingDialog.show();
        }
    }

    static void hideLoading() {
        // Works even when no dialog exists.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even if the dialog wasn't showing, so the next showLoading builds a new one.
        loadingDialog = null;
    }

    /**
     * Runs only the signing step and prepares no auth key first. The outcome reaches authCallback:
     * onSuccess with the JSON and signature, or onError for the mapped codes.
     */
    public static void authorizeAndSign(final WindowController controller, final AuthCallback authCallback, final AuthProgressListener progressListener, SoterFingerprintCanceller canceller) {
        FingerprintAuthHelper.initSoter(controller.getActivity().getApplicationContext());
        FingerprintAuthHelper.requestAuthorization(controller.getActivity(), new SoterProcessCallback<SoterProcessAuthenticationResult>() {
            @Override
            public void onResult(@NonNull SoterProcessAuthenticationResult result) {
                hideLoading();
                if (result.isSuccess()) {
                    Logger2.log(" req succ");
                    String sign = result.getExtData().getSignature();
                    // Uses getJsonValue, whereas key preparation stores getRawJson into
                    // SoterData.info.
                    String authinfo = result.getExtData().getJsonValue();
                    Logger2.log(" sign : " + sign + "    data.authkey_info  :  " + authinfo);
                    if (authCallback != null) {
                        authCallback.onSuccess(authinfo, sign);
                    }
                } else {
                    Logger2.log(" errcode : " + result.errCode + "   erromsg : " + result.errMsg);
                    // Same mapping as the setup flow (18 to 4, 11 to 5, 25 to 6), except that 12,
                    // 30 and 3 end in onError(0) instead of a toast.
                    if (result.errCode == 18) {
                        AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                        event.addProperty("exception", "onResult error:ERR_NO_FINGERPRINT_ENROLLED");
                        event.addProperty("pageId", "指纹支付场景");
                        event.addProperty("uid", LoginManager.getInstance().uid);
                        EventTracker.getInstance().track(event);
                        if (authCallback != null) {
                            authCallback.onError(4);
                        }
                    } else if (result.errCode == 11) {
                        AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                        event.addProperty("exception", "onResult error:ERR_AUTHKEY_ALREADY_EXPIRED");
                        event.addProperty("pageId", "指纹支付场景");
                        event.addProperty("uid", LoginManager.getInstance().uid);
                        EventTracker.getInstance().track(event);
                        if (authCallback != null) {
                            authCallback.onError(5);
                        }
                    } else if (result.errCode == 12
                            || result.errCode == 30
                            || result.errCode == 3) {

                        AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                        event.addProperty("exception", "onResult error:ERR_AUTHKEY_NOT_FOUND||ERR_SIGNATURE_INVALID||ERR_ASK_NOT_EXIST");
                        event.addProperty("pageId", "指纹支付场景");
                        event.addProperty("uid", LoginManager.getInstance().uid);
                        EventTracker.getInstance().track(event);
                        if (authCallback != null) {
                            authCallback.onError(0);
                        }
                    } else if (result.errCode == 25) {
                        AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                        event.addProperty("exception", "onResult error:ERR_FINGERPRINT_LOCKED");
                        event.addProperty("pageId", "指纹支付场景");
                        event.addProperty("uid", LoginManager.getInstance().uid);
                        EventTracker.getInstance().track(event);
                        if (authCallback != null) {
                            authCallback.onError(6);
                        }
                    }
                    // Tracked for every failure, matched or not, in addition to any specific event
                    // above, and without the uid.
                    AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
                    event.addProperty("exception", result.errCode + "|" + result.errMsg);
                    event.addProperty("pageId", "指纹支付场景");
                    EventTracker.getInstance().track(event);
                }
            }
        }, progressListener, canceller, authCallback);
    }

    /**
     * This class passes 0, 1, 2, 4, 5 and 6 to onError. onSuccess is called only from
     * authorizeAndSign.
     */
    public interface AuthCallback {
        void onError(int error);

        void onSuccess(String authinfo, String sign);
    }

    /**
     * Both are called from requestAuthorization's state callback: onStarted when authentication
     * starts, onSucceeded when a fingerprint is accepted.
     */
    public interface AuthProgressListener {
        void onStarted();

        void onSucceeded();
    }

    /**
     * Connects AuthKeyPreparationCallback to prepareFingerprintAuth. The data passed in is the
     * same object that callback was built with.
     */
    interface AuthKeyCallback {
        void onAuthKeyPrepared(SoterData data, boolean success);
    }
}
