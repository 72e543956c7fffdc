/*
 * Presents a sheet for choosing how to log in, built entirely in the constructor and returned by
 * createView. The WeChat button checks that the app is installed, then shows loading and starts a
 * WeChat login that reports back through onBindSuccess or onBindFailed. The other login button
 * hands loginCallback to the account service and drops it. Bind results set loginState, which
 * dispatchLoginResult reads to tell loginCallback of a delayed success or an immediate failure.
 * After a resume, the page removes itself if an account is already logged in.
 */
package com.sollenex.fund.account.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.manager.ShareHelper;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

@DJRouteNode(pageId = 81, desc = "选择星云登录方式", path = "/choose/login")
public class ChooseLoginPage extends FunctionPage implements AccountManager.BindListener {

    /**
     * Values for loginState: stateIdle is the starting value and is restored by onBindFailed, and
     * stateLoggedIn is set by onBindSuccess.
     */
    final int stateIdle = 0;
    final int stateLoggedIn = 1;
    int loginState = stateIdle;
    View rootView;
    View weixinButton;
    /**
     * Receives the login outcome; while it is null, dispatchLoginResult reports nothing.
     */
    public AccountManager.ChooseCallback loginCallback;

    public ChooseLoginPage(WindowController controller, Bundle bundle) {
        super(controller, bundle);
        rootView = com.sollenex.fund.commonlib.ViewInflater.inflate(R.layout.choose_login_page, null, false);
        ImageView ihBack = (ImageView) rootView.findViewById(R.id.iv_close);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ihBack.getLayoutParams();
        // No titlebar is created, so the close icon is pushed below the status bar; requestLayout
        // applies the changed margin.
        params.topMargin = FundUiUtils.getStatusBarHeightOrDefault();
        ihBack.requestLayout();
        ihBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowController.goBackDefault();
            }
        });
        weixinButton = rootView.findViewById(R.id.login_weixin);
        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without WeChat installed, no login starts; a dialog asks for the install, and
                // its only button dismisses it.
                boolean isWeChatInstalled = ShareHelper.getInstance().isWeChatInstalled(windowController.getActivity().getApplicationContext());
                if (!isWeChatInstalled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    builder.setMessage("请先安装微信");
                    builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
                // This page is the BindListener, so hideLoading in either bind callback ends the
                // spinner started here.
                showDefaultLoading();
                AccountManager.getInstance().loginWithWeChat(ChooseLoginPage.this);

            }
        });
        weixinButton.setEnabled(true);

        rootView.findViewById(R.id.login_xueqiu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceRegistry.getInstance().getAccountService().hideDialog(windowController, loginCallback);

                //置空后不再通知取消
                loginCallback = null;
            }
        });
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return null;
    }

    @Override
    public final View createView() {
        return rootView;
    }

    @Override
    public final int getTitlebarHeight() {
        return R.anim.slide_bottom_in;
    }

    @Override
    public final int getExitAnimation() {
        return R.anim.slide_bottom_out;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Success is posted 600 ms later on the main thread and is delivered only if the callback is
     * still set and AccountManager still reports a login at that moment. Any state other than
     * stateLoggedIn counts as failure and is reported at once.
     */
    private void dispatchLoginResult() {
        if (loginState == stateLoggedIn) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loginCallback != null && AccountManager.getInstance().isLoggedIn()) {
                        loginCallback.onLoginSuccess();
                    }
                }
            }, 600);
        } else {
            if (loginCallback != null) {
                loginCallback.onLoginFailed();
            }
        }
    }

    /**
     * Shortly after the page resumes, it removes itself if the user is already logged in; the
     * brief delay lets the resume finish
     * first.
     */
    @Override
    public final void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().isLoggedIn()) {
                    windowController.removePage(ChooseLoginPage.this);
                }
            }
        }, 20);

    }

    @Override
    public final void onBindSuccess() {
        Logger2.log(" weixin loginSucc ");
        hideLoading();
        loginState = stateLoggedIn;
        // An empty access token after binding opens page 88 and leaves this page in place, and the
        // callback is not notified on that path. With a token, the page closes before the delayed
        // success is dispatched.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
            UrlRouter.getInstance().openPageInt(windowController, 88);
        } else {
            windowController.goBackDefault();
            dispatchLoginResult();
        }
    }

    @Override
    public final void onBindFailed() {
        hideLoading();
        // Resetting to idle makes dispatchLoginResult call onLoginFailed.
        loginState = stateIdle;
        dispatchLoginResult();
    }

    @Override
    public final int getPageId() {
        // The same 81 as the pageId in the route annotation.
        return 81;
    }
}
