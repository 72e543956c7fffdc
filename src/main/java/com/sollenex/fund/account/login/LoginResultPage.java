/*
 * Shows the screen that follows a login, with a close button and a confirm button that opens a
 * recommended plan. The recommendation is fetched once, on first show. Until that fetch succeeds,
 * the confirm button is set not clickable and recommendation stays null. Either kind of request
 * error shows the network error page, whose retry runs the same fetch again.
 */
package com.sollenex.fund.account.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.plan.PlanRecommand;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

@DJRouteNode(path = "/login/result", desc = "登录结果页", pageId = 51)
public class LoginResultPage extends FunctionPage {

    Button confirmButton;
    ImageView closeButton;
    PlanRecommand recommendation;

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // Returns null, so no title bar config is supplied for this page.
        return null;
    }

    public LoginResultPage(WindowController windowController, Bundle args) {
        super(windowController, args);
    }

    @Override
    public View createView() {
        View rootView = ViewInflater.inflate(R.layout.page_login_result, null);

        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);

        // Stays disabled until the recommended plan has been loaded
        confirmButton.setClickable(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads planId from the recommendation stored by loadRecommendation's onNext.
                FundRouter.openPlanPage(windowController, recommendation.planId, "");
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowController.goBackDefault();
            }
        });

        return rootView;
    }


    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // Runs only on first show, so returning to the page does not fetch again.
        loadRecommendation();
    }

    /**
     * Shows loading, then requests the plan recommendation. Success stores the result and makes
     * the confirm button clickable. A response error and an HTTP error are handled alike: hide
     * loading and show the error page with a retry that calls this method.
     */
    void loadRecommendation() {
        showDefaultLoading();
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                PlanRecommand response = (PlanRecommand) o;
                hideLoading();
                recommendation = response;
                confirmButton.setClickable(true);
            }

            @Override
            public void onRspError(int ret, String msg) {
                super.onRspError(ret, msg);
                hideLoading();
                showNetworkErrorPage(new WindowController.RetryListener() {
                    @Override
                    public void onRetry() {
                        loadRecommendation();
                    }
                });
            }

            @Override
            public void onHttpError(VolleyError exception) {
                super.onHttpError(exception);
                hideLoading();
                showNetworkErrorPage(new WindowController.RetryListener() {
                    @Override
                    public void onRetry() {
                        loadRecommendation();
                    }
                });

            }
        };
        // Registers the subscriber with the page before the request is subscribed.
        addSubscription(subscriber);

        FundCore.getInstance().getPlanApi().getPlanRecommend(subscriber);
    }

    @Override
    public int getPageId() {
        // Matches the pageId given in the route annotation.
        return 51;
    }
}
