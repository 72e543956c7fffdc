/*
 * Base RxJava subscriber for API calls that sorts failures into three paths. onError sends an
 * ApiError with code 300001 to onTokenExpire and any other ApiError to onRspError. Every other
 * throwable is reported to Bugly, wrapped as a VolleyError and sent to onHttpError. Each handler
 * shows its feedback through the activities FundWindowManager currently holds, as a short message,
 * an OK dialog or a logout dialog. Subclasses supply onNext and may override any handler.
 */
package com.sollenex.fund.commonlib.network;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.rensara.framework.route.PluginRegistry;
import com.tencent.bugly.crashreport.CrashReport;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.DJHostActivity;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.BaseActivity;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;

import rx.Subscriber;

public abstract class ApiSubscriber<T> extends Subscriber<T> {
    private AlertDialog alertDialog;
    private AlertDialog tokenExpireDialog;

    /**
     * Left empty, so subclasses need only implement onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiError) {
            ApiError apiError = (ApiError) e;

            int code = apiError.code;
            // Every business error is logged with its code before it is dispatched.
            com.sollenex.android.foundation.c.Logger2.log(code + " : " + apiError.message);
            if (code == 300001) {
                onTokenExpire(((ApiError) e).message);
            } else {
                onRspError(code, ((ApiError) e).message);
            }
        } else {
            // Anything that is not an ApiError, a plain VolleyError included, is reported to Bugly
            // and then wrapped in a new VolleyError.
            CrashReport.postCatchedException(e);
            onHttpError(new VolleyError(e));
        }
    }

    /**
     * 网络请求错误处理
     */
    public void onHttpError(final VolleyError error) {
        // The caller's error detail is not shown, only fixed network-error text, and nothing at
        // all is shown when no activity is on top.
        BaseActivity topActivity = FundWindowManager.getInstance().currentActivity;
        if (topActivity != null) {
            new MessageBuilder(topActivity)
                    .setMessage("网络异常")
                    .setDuration(1)
                    .show();
        }
    }

    /**
     * 业务错误处理
     */
    public void onRspError(int errorCode, String message) {
        DJHostActivity hostActivity = FundWindowManager.getInstance().hostActivity;
        Context currentContext = hostActivity;
        AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
        Context applicationContext = null;

        if (appConfig != null) {
            applicationContext = appConfig.getContext();
        }

        // Without an application context from the "Fund" plugin config, no feedback is shown for
        // any code.
        if (applicationContext == null) {
            return;
        }
        // -9999 is swallowed with no feedback.
        if (errorCode == -9999) {
            return;
        } else if (errorCode == 999) {
            // Skipped when no host activity is registered.
            if (hostActivity != null) {
                // Code 999 shows nothing itself and hands off to SubmitOrderManager's forced
                // user-info check.
                SubmitOrderManager.getInstance().checkForcedUserInfo(hostActivity.getWindowController());
            }
            return;
        } else if (errorCode > 10000 || errorCode == 0 || errorCode == -999) {
            // Falls back to the application context when there is no host activity or it is
            // finishing. The null test comes first, so isFinishing is never called on null.
            if (currentContext == null || hostActivity.isFinishing()) {
                //context为空或页面已结束，使用applicationContext
                currentContext = applicationContext;
            }
            new MessageBuilder(currentContext)
                    .setMessage(message)
                    .setDuration(1)
                    .show();

        } else if (currentContext != null && !hostActivity.isFinishing()) {
            // A dialog needs a live activity, so with no host activity, or a finishing one, this
            // branch shows nothing, unlike the message branch above.
            AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
            builder.setMessage(message);
            builder.setNegativeButton(ResourceHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Only the latest dialog is kept in the field.
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * 会话过期处理
     */
    public boolean onTokenExpire(final String message) {
        // Acts only for a logged-in user: it logs out first, then offers exit or re-login. It
        // returns true only when the dialog is shown. With no top activity, or a finishing one, it
        // returns false even though the logout has already happened.
        if (LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().logout();
            BaseActivity topActivity = FundWindowManager.getInstance().currentActivity;
            if (topActivity != null) {
                if (!topActivity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(topActivity);
                    builder.setMessage(message);
                    builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exit refreshes the current page through the host activity's window
                            // controller after the logout above.
                            FundWindowManager.getInstance().hostActivity.getWindowController().refreshCurrentPage();

                        }
                    });

                    builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DJHostActivity currentActivity = FundWindowManager.getInstance().hostActivity;
                            // Re-login starts LoginManager's login flow on the host activity's
                            // window controller.
                            LoginManager.showLogin(currentActivity.getWindowController(), null);
                        }
                    });
                    tokenExpireDialog = builder.create();
                    tokenExpireDialog.show();
                    return true;
                }
            }
        }
        return false;
    }
}
