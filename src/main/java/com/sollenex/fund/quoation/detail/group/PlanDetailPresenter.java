/*
 * Drives the plan detail screen. It resolves the plan id from the launch bundle, loads the plan's
 * info from a local cache and from the network, and for non-normal plans chains requests for
 * holdings or yield, the latest trade and the user's favorite state. Results return through the
 * attached view, and callbacks check getView() because responses can arrive after onDestroy clears
 * it. planInfo is shared state, set by the load paths or setPlanInfo, and most actions do nothing
 * or fall back until it is set. Growth data is cached per fund code for the presenter's lifetime.
 */
package com.sollenex.fund.quoation.detail.group;

import android.app.Activity;
import android.text.Html;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.basePages.mvp.View;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.manager.ShareHelper;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.group.PlanDetailContract.PlanDetailView;
import com.sollenex.fund.quoation.detail.group.PlanDetailContract.PlanPresenterContract;

import java.util.HashMap;

/**
 * 组合详情页的 presenter(Mvp)
 */
public final class PlanDetailPresenter
        implements PlanPresenterContract {

    /**
     * Plan identifier used for most API calls; loadPlanInfo may replace it with the code resolved
     * by ProductBatch.
     */
    String planId;

    WindowController controller;

    /**
     * Passed unchanged into buy orders and plan actions.
     */
    String source; //跳转进来的来源

    /**
     * Fund code of the latest loadGrowth call; responses for other codes are cached but not shown.
     */
    public String currentFundCode;

    /**
     * Null before attachView and after onDestroy, so every callback tests it before use.
     */
    PlanDetailView view;

    /**
     * Null until the cache or network returns, or until setPlanInfo is called.
     */
    PlanInfo planInfo;

    // growth data cached by fund code
    HashMap<String, Growth> growthCache;

    /**
     * Reads the plan id from "key_plan_ref_id" and falls back to "id". If both are empty it logs
     * and asks the controller to go back, but construction still completes with an empty id.
     */
    public PlanDetailPresenter(WindowController controller, Bundle param) {
        this.controller = controller;
        planId = param.getString("key_plan_ref_id"); //组合 planCode plan id
        if (TextUtils.isEmpty(planId)) {
            planId = param.getString("id");
        }
        if (TextUtils.isEmpty(planId)) {
            Logger2.log("need plan id");
            this.controller.goBackDefault();
        }

        source = param.getString("source");
        growthCache = new HashMap<>();
    }


    @Override
    public void setPlanInfo(PlanInfo planInfo) {
        this.planInfo = planInfo;
    }

    @Override
    public void share(Activity activity) {
        // The tracking event id is picked by plan kind. If the plan is not loaded yet, tracking is
        // skipped and only a wait toast appears.
        if (planInfo != null && planInfo.isAip()) {
            DJEvent event = new DJEvent(10740, 5);
            EventTracker.getInstance().track(event);
        } else if (planInfo != null && planInfo.isAllocation()) {
            DJEvent event = new DJEvent(10750, 5);
            EventTracker.getInstance().track(event);
        }
        if (planInfo != null) {
            String desc = null;
            // The recommendation text is HTML, so it is flattened to plain text for the share
            // description; without it the description stays null.
            if (planInfo.opFund != null && planInfo.opFund.recomDesc != null) {
                desc = Html.fromHtml(planInfo.opFund.recomDesc).toString();
            }
            ShareHelper.shareFund(activity, planInfo.planCode, planInfo.planName, desc);
        } else {
            Toast.makeText(activity, "计划加载中,请稍等", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void attachView(PlanDetailView v) {
        view = v;
    }

    public PlanDetailView getView() {
        return view != null ? view : null;
    }

    /**
     * Serves growth from growthCache only when a view is attached; otherwise it requests the data,
     * so a cached code with no view still triggers a fetch. Example: loadGrowth("A") then
     * loadGrowth("B") before A returns; A's data is cached under "A" but is not shown, because
     * currentFundCode is now "B".
     */
    @Override
    public void loadGrowth(final String fundCode) {
        // Set before the lookup so the async response can tell whether its fund is still the
        // selected one.
        currentFundCode = fundCode;
        if (growthCache.get(fundCode) != null && getView() != null) {
            //cache hit
            getView().showGrowth(growthCache.get(fundCode));
        } else {
            ApiSubscriber growthSubscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object object) {
                    Growth data = (Growth) object;
                    growthCache.put(fundCode, data);

                    if (currentFundCode.equalsIgnoreCase(fundCode) && getView() != null) {
                        getView().showGrowth(data);
                    }
                }

                @Override
                public void onHttpError(VolleyError volleyError) {
                    // A failed request clears the growth display by passing null.
                    super.onHttpError(volleyError);
                    //clear view

                    if (getView() != null) {
                        getView().showGrowth(null);
                    }
                }

                @Override
                public void onRspError(int error_code, String message) {
                    super.onRspError(error_code, message);
                    if (getView() != null) {
                        getView().showGrowth(null);
                    }
                }

            };

            FundCore.getInstance().getPlanApi().getGrowth(planId, fundCode, growthSubscriber);
        }


    }

    /**
     * First resolves planId through ProductBatch, then starts two reads: the cached PlanInfo and a
     * fresh network copy. Whichever returns updates planInfo and the view, so the page can show
     * the cached copy and then refresh it. On a cache hit the follow-up holding, trade history and
     * favorite requests run once for each copy.
     */
    @Override
    public void loadPlanInfo() {
        // Built from the id before resolution, so the cache stays keyed by the id the page was
        // opened with, e.g. "PlanInfo_" + "X1".
        final String cacheKey = "PlanInfo_" + planId;
        ProductBatch.findPlanCodeAsync(planId, new ProductBatch.StringCallback() {
            @Override
            public void onResult(String newPlanId) {
                // An empty result keeps the current id.
                if (!TextUtils.isEmpty(newPlanId)) {
                    planId = newPlanId;
                }
                // Without a view there is no Activity to supply the cache context, so neither read
                // starts.
                if (getView() == null) {
                    return;
                }
                CacheManager.getInstance(getView().getActivity().getApplicationContext())
                        .getAsync(cacheKey, PlanInfo.class, new Callback() {
                            @Override
                            public void onSuccess(Object result) {
                                PlanInfo planInfo = (PlanInfo) result;
                                if (getView() != null) {
                                    PlanDetailPresenter.this.planInfo = planInfo;
                                    getView().showPlanInfo(planInfo);
                                    // Non-normal plans need extra data. Allocation plans fetch
                                    // their holding breakdown and other plans fetch holding yield;
                                    // both then fetch page 1 of trade history.
                                    if (!PlanDetailPresenter.this.planInfo.isNormal()) {
                                        if (PlanDetailPresenter.this.planInfo != null) {
                                            if (PlanDetailPresenter.this.planInfo.isAllocation()) {
                                                AllocationCallback allocationCallback = new AllocationCallback(PlanDetailPresenter.this);
                                                FundCore.getInstance().getPlanApi().getPlanHolding(PlanDetailPresenter.this.planInfo
                                                        .planCode, allocationCallback);
                                            } else {
                                                YieldCallback yieldCallback = new YieldCallback(PlanDetailPresenter.this);
                                                FundCore.getInstance().getPlanApi().getHoldPerformance(PlanDetailPresenter.this.planInfo
                                                        .planCode, yieldCallback);
                                            }
                                        }
                                        TradeHistoryCallback tradeHistoryCallback = new TradeHistoryCallback(PlanDetailPresenter.this);
                                        FundCore.getInstance().getPlanApi().getTradeHistory(PlanDetailPresenter.this.planId, 1,
                                                tradeHistoryCallback);
                                    }
                                    // Favorite state needs planInfo.planCode, so it is queried
                                    // only after planInfo is set.
                                    loadHoldingStatus();
                                }
                            }

                            // A cache miss or read failure is ignored, and the network request
                            // below still fills the page.
                            @Override
                            public void onError(Exception e) {
                            }
                        });

                ApiSubscriber planSubscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        PlanInfo planInfo = (PlanInfo) object;
                        PlanDetailPresenter.this.planInfo = planInfo;
                        if (getView() != null) {
                            getView().showPlanInfo(planInfo);
                            if (!PlanDetailPresenter.this.planInfo.isNormal()) {
                                if (PlanDetailPresenter.this.planInfo != null) {
                                    if (PlanDetailPresenter.this.planInfo.isAllocation()) {
                                        AllocationCallback allocationCallback = new AllocationCallback(PlanDetailPresenter.this);
                                        FundCore.getInstance().getPlanApi().getPlanHolding(PlanDetailPresenter.this.planInfo
                                                .planCode, allocationCallback);
                                    } else {
                                        YieldCallback yieldCallback = new YieldCallback(PlanDetailPresenter.this);
                                        FundCore.getInstance().getPlanApi().getHoldPerformance(PlanDetailPresenter.this.planInfo
                                                .planCode, yieldCallback);
                                    }
                                }
                                TradeHistoryCallback tradeHistoryCallback = new TradeHistoryCallback(PlanDetailPresenter.this);
                                FundCore.getInstance().getPlanApi().getTradeHistory(PlanDetailPresenter.this.planId, 1,
                                        tradeHistoryCallback);
                            }
                            loadHoldingStatus();
                        }

                        // Only the network copy is written back to the cache, and only while a
                        // view can supply the context.
                        if (planInfo != null && getView() != null) {
                            CacheManager.getInstance(getView().getActivity().getApplicationContext()).put(cacheKey, planInfo);
                        }
                    }

                    // HTTP failures show a generic network error, while server-side failures show
                    // the server's message.
                    @Override
                    public void onHttpError(VolleyError volleyError) {
                        if (getView() != null) {
                            getView().showNetworkError();
                        }
                    }

                    @Override
                    public void onRspError(int error_code, String message) {
                        super.onRspError(error_code, message);
                        if (getView() != null) {
                            getView().showError(message);
                        }
                    }

                };
                FundCore.getInstance().getPlanApi().getPlanInfo(planId, planSubscriber);
            }
        });
    }

    /**
     * Does nothing until planInfo is loaded; trackEvent makes the same check.
     */
    @Override
    public void openPlanPage() {
        trackEvent(2);
        if (planInfo != null) {
            FundRouter.openCodePage(controller, "plan", planInfo.planCode);
        }
    }

    /**
     * Looks up a product code for the plan and goes on only if one exists. The store status query
     * itself uses planCode and the current user id, and its response is a JSON object keyed by
     * plan code.
     */
    @Override
    public void loadHoldingStatus() {
        if (this.planInfo == null) {
            return;
        }
        ProductBatch.getPlanNameAsync(this.planInfo.planCode, new ProductBatch.StringCallback() {
            @Override
            public void onResult(String productCode) {
                if (TextUtils.isEmpty(productCode)) {
                    return;
                }
                ApiSubscriber holdingSubscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        JsonObject data = (JsonObject) object;
                        if (data.has(PlanDetailPresenter.this.planInfo.planCode) && getView() != null) {
                            int isFavorite = data.get(PlanDetailPresenter.this.planInfo.planCode).getAsInt();
                            if (getView() != null) {
                                // A value of 0 is shown as liked, and any other value as not
                                // liked.
                                getView().setFavorite(isFavorite == 0); //1 is not favorite
                            }
                        }
                    }
                }; //没有失败提示。
                FundCore.getInstance().getStoreApi().getStoreStatus(PlanDetailPresenter.this.planInfo.planCode,
                        String.valueOf(AccountManager.getInstance().getUserId()), holdingSubscriber);
            }
        });
    }

    /**
     * Active means planInfo is loaded and its optional status holds "1"; a missing status counts
     * as inactive.
     */
    @Override
    public boolean isPlanActive() {
        if (this.planInfo == null) {
            return false;
        }
        return planInfo.status.isPresent() && planInfo.status.get().equals("1");
    }

    /**
     * The buy click is tracked before the planInfo check, so it is logged even when no order
     * starts. The order carries the plan id, source and plan type. isGroupPlan, evaluated after
     * type is copied, picks either a direct start or a start with checks.
     */
    @Override
    public void buyPlan() {
        DJEvent event = new DJEvent(10740, 3);
        EventTracker.getInstance().track(event);
        if (this.planInfo == null) {
            return;
        }
        PlanOrder planOrder = new PlanOrder();
        planOrder.fd_code = this.planId;
        planOrder.source = this.source;
        planOrder.code_type = "plan";
        planOrder.action = "022";
        planOrder.type = planInfo.type;
        if (planOrder.isGroupPlan()) {
            PlanOrderManager.getInstance().startBuyPlan(planOrder, controller);
        } else {
            PlanOrderManager.getInstance().startBuyPlanWithCheck(planOrder, controller);
        }
    }

    /**
     * Hands off to AipOrderHandler with the plan id and source; unlike most actions here, it does
     * not need planInfo.
     */
    @Override
    public void openPlanActions() {
        AipOrderHandler.getInstance().dispatchByFundType(this.planId, "plan", this.source,
                null, this.controller);
    }

    /**
     * Plan types "2" and "3" open fixed article pages, and any other type opens a per-plan FAQ
     * page whose path uses the lower-cased plan id. Type matching ignores case.
     */
    @Override
    public void openFaq() {
        PlanInfo planInfo = this.planInfo;
        if (planInfo == null) {
            return;
        }
        if (planInfo.type.equalsIgnoreCase("2")) {
            UrlRouter.getInstance().openWebUrl(controller, "https://web.example/article/544.html");
        } else if (planInfo.type.equalsIgnoreCase("3")) {
            UrlRouter.getInstance().openWebUrl(controller, "https://web.example/article/541.html");
        } else {
            UrlRouter.getInstance().openWebUrl(controller, "https://web.example/app/plandetail/" + planId.toLowerCase() + "/plan_qa" +
                    ".html");
        }
    }

    /**
     * Uses the same type routing as openFaq but targets intro pages, and the click is tracked
     * first.
     */
    @Override
    public void openPlanIntro() {
        trackEvent(1);
        PlanInfo planInfo = this.planInfo;
        if (planInfo == null) {
            return;
        }
        if (planInfo.type.equalsIgnoreCase("2")) {
            UrlRouter.getInstance().openWebUrl(controller, "https://web.example/article/542.html");
        } else if (planInfo.type.equalsIgnoreCase("3")) {
            UrlRouter.getInstance().openWebUrl(controller, "https://web.example/article/543.html");
        } else {
            UrlRouter.getInstance().openWebUrl(controller, "https://web.example/app/plandetail/" + planId.toLowerCase() + "/plan" +
                    ".html");
        }
    }

    /**
     * Maps plan type to the event id. "2" uses 10740, while "3" and every other type use 10750,
     * with eventType as the second argument; for example, type "3" with eventType 1 tracks
     * DJEvent(10750, 1).
     */
    private void trackEvent(int eventType) {
        PlanInfo planInfo = this.planInfo;
        if (planInfo == null) {
            return;
        }
        DJEvent event;
        switch (planInfo.type) {
            case "2":
                event = new DJEvent(10740, eventType);
                break;
            case "3":
                event = new DJEvent(10750, eventType);
                break;
            default:
                event = new DJEvent(10750, eventType);
                break;

        }
        EventTracker.getInstance().track(event);
    }

    /**
     * The URL is shown only if planInfo has already loaded, because the view also needs the plan
     * type; otherwise the response is dropped. The empty onRspError silences server errors.
     */
    @Override
    public void loadPlanDetailUrl() {
        ApiSubscriber planSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object object) {
                JsonObject data = (JsonObject) object;
                if (data.has("url") && PlanDetailPresenter.this.planInfo != null && PlanDetailPresenter.this.getView() != null) {
                    PlanDetailPresenter.this.getView().showPlanDetailUrl(data.get("url").getAsString(),
                            PlanDetailPresenter.this.planInfo.type);
                }
            }

            @Override
            public void onRspError(int error_code, String message) {
            }
        };
        FundCore.getInstance().getPlanApi().getPlanDetailUrl(planId, planSubscriber);
    }

    /**
     * Sets the view to the new state at the end of the method, before the request returns. The
     * like request reverts the view to the previous state on an HTTP or server failure, and the
     * unlike request only shows a toast on success. Both toast strings are read up front so the
     * callbacks can use them.
     */
    @Override
    public void toggleLike(final boolean isLike) {
        if (this.planInfo == null) {
            return;
        }
        AnalyticsHelper.prepare();
        AnalyticsHelper.release();
        final String likeSuccToast = ResourceHelper.getString(R.string.dj_like_succ_toast);

        AnalyticsHelper.prepare();
        AnalyticsHelper.release();
        final String cancelLikeSuccToast = ResourceHelper.getString(R.string
                .dj_cancel_like_succ_toast);

        ApiSubscriber favoriteSubscriber;
        if (isLike) {
            favoriteSubscriber = new ApiSubscriber() {

                @Override
                public void onNext(Object object) {
                    RequestResult data = (RequestResult) object;
                    if (data.isSuccess()) {
                        if (getView() != null) {
                            Toast.makeText(getView().getActivity(),
                                    likeSuccToast, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onHttpError(VolleyError volleyError) {
                    super.onHttpError(volleyError);
                    //failed. recover like state
                    if (getView() != null) {
                        getView().setFavorite(!isLike);
                    }
                }

                @Override
                public void onRspError(int error_code, String message) {
                    super.onRspError(error_code, message);
                    if (getView() != null) {
                        getView().setFavorite(!isLike);
                    }

                }
            };
            FundCore.getInstance().getStoreApi().addStore(this.planInfo.planCode, String.valueOf(AccountManager.getInstance()
                    .getUserId()), favoriteSubscriber);
        } else {
            favoriteSubscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object object) {
                    RequestResult data = (RequestResult) object;
                    // An exception while showing the toast is printed rather than thrown out of
                    // the callback.
                    try {
                        if (data.isSuccess()) {
                            if (getView() != null) {
                                Toast.makeText(getView().getActivity(),
                                        cancelLikeSuccToast, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            };
            FundCore.getInstance().getStoreApi().cancelStoreResult(this.planInfo.planCode, String.valueOf(AccountManager.getInstance()
                    .getUserId()), favoriteSubscriber);
        }
        // Runs right after the request is sent, so the view shows the user's choice immediately.
        if (getView() != null) {
            getView().setFavorite(isLike);
        }
    }
}
