/*
 * Resumes, pauses or closes an automatic investment plan once the user has entered a trade
 * password, choosing the operation by the order's aip_type. The constructor takes the order from
 * the page arguments. onPasswordComplete stores the password on that order, shows loading and
 * sends one plan API request with the invest id and the password. Each request has its own
 * ApiSubscriber, registered through addSubscription. On success it refreshes page 117, goes back
 * and shows a toast. On error it hides loading and passes the error on.
 */
package com.sollenex.fund.trade.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.password.BaseLoadingPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.trade.R;

/**
 * 暂停，恢复，取消定投, 三个操作
 */
@DJRouteNode(pageId = 95, path = "/aip/pwd", desc = "定投交易密码页")
public class PasswordForAIPPage extends BaseLoadingPage {

    /**
     * Plan being changed, read from the "key_order" argument. Its password and aip_type drive
     * onPasswordComplete, so it must be present when a password arrives.
     */
    AIPOrder order;

    public PasswordForAIPPage(WindowController windowController, Bundle args) {
        super(windowController, args);

        order = args.getParcelable("key_order");
    }

    /**
     * Puts a close icon on the left, which goes back without sending any request, and a centered
     * prompt title.
     */
    @Override
    public final Titlebar.TitlebarConfig getTitlebarConfig() {
        Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
        android.graphics.drawable.Drawable closeDrawable = ResourceHelper.getThemeDrawable(R.attr.attr_icon_tool_close, this.windowController.getActivity());
        Titlebar.TitlebarItem closeItem = Titlebar.createIconItem(closeDrawable);
        closeItem.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                windowController.goBackDefault();
            }
        };
        Titlebar.TitlebarItem titleItem = Titlebar.createTitleItem("请输入交易密码");
        config.leftItems.add(closeItem);
        config.centerItems.add(titleItem);
        return config;
    }

    @Override
    public final void onPasswordComplete(String password) {
        // An empty password only shows a toast; no loading is shown and no request is made.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(windowController.getContext(), R.string.trade_input_right_pwd, Toast.LENGTH_SHORT).show();
        } else {
            // The SoterData is created on demand so the password can be set on it; that same
            // object is then sent as the request's password payload.
            if (order.password == null) {
                order.password = new SoterData();
            }
            Logger2.log("输入密码");
            order.password.password = password;
            showDefaultLoading();
            // Only aip_type 5, 4 and 3 have branches below; any other value sends no request.
            if (order.aip_type == 5) { // 恢复定投
                String investId = order.invest_id;
                SoterData soterData = order.password;
                // Success hook shared by this branch: refreshes page 117, then leaves this page.
                AipCallback aipCallback = new AipCallback() {
                    @Override
                    public void onFinished() {
                        windowController.refreshPage(117);
                        windowController.goBackDefault();
                    }
                };
                Logger2.log(" resumeAIP  ");
                ApiSubscriber resumeSubscriber = new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        // In the resume branch the callback navigates away before loading is
                        // hidden and the toast appears.
                        if (aipCallback != null) {
                            aipCallback.onFinished();
                        }
                        PasswordForAIPPage.this.hideLoading();
                        Toast.makeText(PasswordForAIPPage.this.windowController.getContext(), "定投计划已恢复", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onRspError(int code, String msg) {
                        // Server errors go to handleResult together with the order, and loading is
                        // hidden afterwards.
                        handleResult(code, msg, order);
                        hideLoading();
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        // HTTP errors keep the base subscriber's handling, then hide loading.
                        super.onHttpError(volleyError);
                        hideLoading();
                    }
                };
                addSubscription(resumeSubscriber);
                FundCore.getInstance().getPlanApi().renewAutoInvest(investId, soterData, resumeSubscriber);
            } else if (order.aip_type == 4) { // 暂停定投
                String investId = order.invest_id;
                SoterData soterData = order.password;
                AipCallback aipCallback = new AipCallback() {
                    @Override
                    public void onFinished() {
                        windowController.refreshPage(117);
                        windowController.goBackDefault();
                    }
                };
                Logger2.log(" pauseAIP  ");
                ApiSubscriber pauseSubscriber = new ApiSubscriber() {

                    @Override
                    public void onRspError(int code, String msg) {
                        // Loading is hidden before handleResult here, the reverse of the resume
                        // branch.
                        hideLoading();
                        handleResult(code, msg, order);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        super.onHttpError(volleyError);
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Here loading is hidden before the callback refreshes and goes back.
                        hideLoading();
                        if (aipCallback != null) {
                            aipCallback.onFinished();
                        }
                        Toast.makeText(PasswordForAIPPage.this.windowController.getContext(), "定投计划已暂停", Toast.LENGTH_LONG).show();
                    }
                };
                addSubscription(pauseSubscriber);
                FundCore.getInstance().getPlanApi().pauseAutoInvest(investId, soterData, pauseSubscriber);
            } else if (order.aip_type == 3) { // 停止定投
                String investId = order.invest_id;
                SoterData soterData = order.password;
                AipCallback aipCallback = new AipCallback() {
                    @Override
                    public void onFinished() {
                        windowController.refreshPage(117);
                        windowController.goBackDefault();
                    }
                };
                ApiSubscriber cancelSubscriber = new ApiSubscriber() {

                    @Override
                    public void onRspError(int code, String msg) {
                        hideLoading();
                        handleResult(code, msg, order);
                    }

                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        // This branch only hides loading on HTTP errors; super.onHttpError is not
                        // called here, unlike in the resume and pause branches.
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        if (aipCallback != null) {
                            aipCallback.onFinished();
                        }
                        hideLoading();
                        Toast.makeText(PasswordForAIPPage.this.windowController.getContext(), "定投计划已终止", Toast.LENGTH_LONG).show();
                    }
                };
                addSubscription(cancelSubscriber);
                FundCore.getInstance().getPlanApi().closeAutoInvest(investId, soterData, cancelSubscriber);
            }
        }
    }


    /**
     * Single-method hook that each branch uses to run its post-success refresh and navigation.
     */
    public interface AipCallback {

        /**
         * 操作结束
         */
        void onFinished();
    }

    /**
     * Returns 95, the same pageId as in the route annotation.
     */
    @Override
    public final int getPageId() {
        return 95;
    }
}
