/*
 * Shows the detail screen for one fund. The constructor reads the fund code from its arguments,
 * inflates the layout and wires the child widgets. It binds any detail object passed in, then
 * starts the network request whose subscriber stores the result in fundDetail and caches it.
 * bindFundDetail spreads a detail across the header, chart, toolbar, performance, info and
 * fee-rate views, and onFirstShow rebinds data that arrived earlier and requests open tips and a
 * coupon. The fields needsFetch and pendingInit decide whether a result is bound at once or at
 * first show, and the EventBus subscription lasts from resume to destroy.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.manager.ShareHelper;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.fund.FundModel;
import com.sollenex.fund.commonlib.model.fund.FundOpenTipRsp;
import com.sollenex.fund.commonlib.moduleService.sns.ISNSService;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.BottomTips;
import com.sollenex.fund.commonlib.ui.widget.SBScrollView;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.pe.PEDetailInfosView;
import com.sollenex.fund.quoation.detail.widget.FundDetailChart;
import com.sollenex.fund.quoation.detail.widget.FundDetailHeader;
import com.sollenex.fund.quoation.detail.widget.FundDetailInfo;
import com.sollenex.fund.quoation.detail.widget.FundDetailPerformance;
import com.sollenex.fund.quoation.detail.widget.FundDetailSubscribe;
import com.sollenex.fund.quoation.detail.widget.FundDetailToolbar;
import com.sollenex.fund.quoation.detail.widget.TradeTime;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers the page under route id 11, the same value getPageId returns; the alternate paths
 * capture a numeric group named id, which is also the argument name the constructor falls back to.
 */
@Keep
@DJRouteNode(pageId = 11, path = "/fund",
        desc = "基金详情页", alternate = {"/funding/(?<id>\\d+)$", "/fund/(?<id>\\d+)$"})
public class FundDetailPage extends FunctionPage {

    // Stays "fund" in this class; renderComments only runs when it equals "fund", and the search
    // button uses it as a prefix of its source tag.
    public String fundType = "fund";
    public String fundCode, source = "";
    public ViewGroup rootView;
    public SBScrollView scrollView;
    public FundDetail fundDetail;
    // Set to false only when a non-null model arrives, even if that model carries no detail;
    // onFirstShow rebinds only after that.
    public boolean needsFetch = true;
    /** True while the page is still initializing; fetched details are then stored but not bound. */
    public boolean pendingInit;
    public TradeTime tradeTime;
    public FundDetailChart chart;
    public FundDetailHeader header;
    public FundDetailInfo info;
    public FundDetailPerformance performance;
    public FundDetailToolbar toolbar;
    SimpleDraweeView couponView;
    FundDetailSubscribe subscribeView;
    public PEDetailInfosView peInfosView;
    TextView openTipsView;
    ViewGroup openTipsContainer;
    private List pendingItems = new ArrayList();
    protected BottomTips bottomTips;
    FrameLayout rateContainer;

    public LinearLayout commentContainer;

    // When args is null the constructor returns before inflating, so rootView stays null and
    // getContentView returns null. Every findViewById must run before bindChildViews, which
    // dereferences chart, header, toolbar, performance, info and tradeTime. Data passed in the
    // arguments is bound before the request starts, so it is shown while the request is in flight.
    public FundDetailPage(WindowController controller, Bundle args) {
        super(controller, args);

        if (args == null) {
            return;
        }
        fundCode = args.getString("key_fd_code");
        source = args.getString("source");
        Logger2.log("source : " + source);
        // An empty "key_fd_code" falls back to "id"; if both are missing, fundCode stays null and
        // is still sent to the API and the history list.
        if (TextUtils.isEmpty(fundCode)) {
            fundCode = args.getString("id");
        }

        rootView = (ViewGroup) ViewInflater.inflate(R.layout.fund_detail_layout, null);
        scrollView = rootView.findViewById(R.id.scroll_container);
        // Reaching the top replays the fee-rate fade, then forwards the event to onScrollChanged,
        // which subclasses can override.
        scrollView.scrollListener = new SBScrollView.ScrollListener() {
            @Override
            public void onScroll(boolean isTop) {
                if (isTop) {
                    fadeRateContainer();
                }
                FundDetailPage.this.onScrollChanged(isTop);
            }
        };

        rateContainer = rootView.findViewById(R.id.rate_container);

        tradeTime = scrollView.findViewById(R.id.trade_time);
        chart = scrollView.findViewById(R.id.chart);
        header = scrollView.findViewById(R.id.header);
        info = scrollView.findViewById(R.id.info);
        performance = scrollView.findViewById(R.id.performance);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.requestController = this;
        couponView = rootView.findViewById(R.id.coupon);
        subscribeView = rootView.findViewById(R.id.subscribe);
        // Taps on the subscribe warning open a fixed web article through the router, inside this
        // window controller.
        subscribeView.warnClickListener = new FundDetailSubscribe.OnWarnClickListener() {
            @Override
            public void onWarnClick() {
                UrlRouter.getInstance().openWebUrl(windowController, "https://fund.example/app/article-detail/921.html");
            }
        };
        peInfosView = rootView.findViewById(R.id.pe_detail_infos);
        // The PE info view starts hidden, and no code in this class makes it visible.
        peInfosView.setVisibility(View.GONE);
        openTipsView = rootView.findViewById(R.id.tv_open_tips);
        openTipsContainer = rootView.findViewById(R.id.vg_open_tips);
        bottomTips = rootView.findViewById(R.id.bottom_tips);
        commentContainer=rootView.findViewById(R.id.ll_comment_container);
        // fundDetail is still null at this point in the constructor, so tradeTime is given an
        // empty fund name; bindFundDetail fills tradeTime.fundName later.
        bindChildViews();
        // Only a FundDetail is bound; bindData ignores any other Parcelable type, and a missing
        // value reaches it as null and is ignored too.
        if (args.containsKey("key_data")) {
            Parcelable modelData = args.getParcelable("key_data");
            bindData(modelData);
        }
        // Comments are rendered from the passed-in detail now, and rendered again if the network
        // request succeeds with a detail.
        if (fundDetail != null && fundType.equals("fund")) {
            renderComments(fundDetail, fundType);
        }
        loadFundDetail();
        // The code is added to history even before the request succeeds.
        AppPrefs.getInstance().addHistoryFund(fundCode);
    }

    // Unlike the network path, this passes false to chart.applyDetail; the network and first-show
    // paths pass true.
    public void bindData(Object modelData) {
        if (modelData instanceof FundDetail) {
            fundDetail = (FundDetail) modelData;
            finishSelf();
            bindFundDetail(fundDetail);
            chart.applyDetail(fundDetail, false);
        }
    }


    /**
     * 评论模块
     */
    private void renderComments(FundDetail detail, String fundType) {
        // When no SNS service is registered, the comment area is silently left empty.
        ISNSService service = ServiceRegistry.getInstance().getSnsService();
        if (service != null) {
            AnalyticsHelper.getInstance();
            AnalyticsHelper.prepare();
            // 更新基金页(基金评论)
            service.renderDetailCommentView(commentContainer, detail, fundType, windowController);
        }

    }

    // Passes the fund code and the literal type "fund" to each child widget; this method is
    // protected, so a subclass can configure the children differently before any data is bound.
    protected void bindChildViews() {
        chart.setupChart(windowController, scrollView, fundCode, "fund");
        header.updateFundTypeAndAction(windowController, "fund", fundCode);
        toolbar.setProductType(fundCode, "fund");
        performance.fundType = "fund";
        info.fundCode = "fund";
        tradeTime.bindFund(fundCode, fundDetail == null ? "" : fundDetail.fd_name, "fund", windowController);
    }

    boolean animating;

    // Fades the fee-rate overlay from fully opaque to transparent over 2800 ms with an
    // accelerating curve. The start callback shows it and the end callback hides it, so a bind or
    // a scroll to the top shows the rates briefly. While a fade runs, the animating flag makes
    // later calls return at once, so a second trigger during those 2.8 s does not restart it.
    public void fadeRateContainer() {
        if (animating) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(2800);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rateContainer.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rateContainer.setVisibility(View.GONE);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rateContainer.startAnimation(alphaAnimation);
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    // Requests the fund view with the code as the "code" query parameter and parses the reply into
    // a FundModel. The request runs on the IO scheduler and results arrive on the main thread, so
    // the callbacks can touch views. The subscriber is registered with addSubscriber before the
    // subscription starts.
    protected void loadFundDetail() {
        ApiSubscriber<FundModel> subscriber = new ApiSubscriber<FundModel>() {
            @Override
            public void onNext(FundModel fundModel) {
                if (fundModel != null) {
                    needsFetch = false;
                    // fundDetail is overwritten even when src is null, which replaces a detail
                    // that was passed in through the arguments.
                    fundDetail = fundModel.src;
                    if (fundDetail != null && fundType.equals("fund")) {
                        renderComments(fundDetail, fundType);
                    }
                    finishSelf();
                    // While pendingInit is true the detail is stored but not bound; onFirstShow
                    // binds it later because needsFetch is now false. The toolbar's trade status
                    // is updated in both cases.
                    if (!pendingInit) {
                        bindFundDetail(fundDetail);
                        chart.applyDetail(fundModel.src, true);
                    }
                    toolbar.updateTradeStatus(fundModel.trade_info);
                    // The result is cached under a key that ends with the fund code. It is
                    // cached only when fundModel.src is non-null.
                    if (fundDetail != null) {
                        CacheManager.getInstance(windowController.getActivity())
                                .put("key_detail_page_cache_" + fundDetail.fd_code, fundModel.src);
                    }
                }
            }

            // The error page is shown only when nothing has been bound yet. Each retry calls
            // loadFundDetail again, which builds and registers a new subscriber.
            @Override
            public void onHttpError(VolleyError e) {
                super.onHttpError(e);
                if (fundDetail == null) {
                    FundDetailPage.super.showNetworkErrorPage(new WindowController.RetryListener() {
                        @Override
                        public void onRetry() {
                            loadFundDetail();
                        }
                    });
                }
            }

            // Response errors never show the error page; they only call finishSelf after the base
            // handling.
            @Override
            public void onRspError(int error_code, String error_description) {
                super.onRspError(error_code, error_description);
                finishSelf();
            }
        };
        addSubscriber(subscriber);

        BasicNameValuePair[] params = {new BasicNameValuePair("code", fundCode)};
        FundCore.getInstance().getFundApi().client
                .get("/viewapi/fund", params, new ObjectParser(FundModel.class))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // Does nothing for a null detail. Status 4 hides the chart and performance and shows the
    // subscribe view with the IPO period. Every other status only hides the subscribe view.
    protected void bindFundDetail(FundDetail detail) {
        if (detail == null) {
            return;
        }
        chart.setFundInfo(detail.fd_code, detail.fd_name);
        header.bindFundDetail(detail);
        toolbar.bindFundDetail(windowController, detail, source);

        updateTitle(detail.fd_name);
        performance.bindPerformance(windowController, detail);
        info.bindData(windowController, detail);

        if (detail.fd_status == 4) {
            chart.setVisibility(View.GONE);
            performance.setVisibility(View.GONE);
            subscribeView.setVisibility(View.VISIBLE);
            subscribeView.bindIpoPeriod(detail);
        } else {
            subscribeView.setVisibility(View.GONE);
        }

        tradeTime.fundName = detail.fd_name;
        // With no fund_rates the fee texts keep their previous values, but the fade at the end
        // still runs. Float.valueOf throws NumberFormatException on a non-numeric rate or
        // discount, so both strings must be empty or numeric.
        if (detail.fund_rates != null) {
            // 申购费
            String subscribeRate = "";
            // Toolbar order action "022" selects declareRate; any other action uses subscribeRate.
            if (toolbar.orderAction.equals("022")) {
                subscribeRate = detail.fund_rates.declareRate;
            } else {
                subscribeRate = detail.fund_rates.subscribeRate;
            }

            if (!TextUtils.isEmpty(subscribeRate)) {
                SpannableString r;
                // 如果费率为0，显示免申购费
                if (Float.valueOf(subscribeRate) == 0) {
                    if (detail.fd_status == 4) {
                        r = new SpannableString("免认购费");
                    } else if (detail.fd_status == 1) {
                        r = new SpannableString("免申购费");
                    } else {
                        r = new SpannableString("免申购费");
                    }
                } else {
                    // The shown rate is the discount times the rate, to two decimals, with an
                    // empty discount counted as 1. For rate "1.5" and discount "0.1" this gives
                    // 0.1 × 1.5 = 0.15, shown as "0.15%"; with no discount it shows "1.50%". Only
                    // the trailing percent sign gets the 12-size font span.
                    float rate = Float.valueOf(subscribeRate);
                    r = new SpannableString(String.format("%.2f", (TextUtils.isEmpty(detail.fund_rates.discount) ? 1 : Float.valueOf(detail.fund_rates.discount)) * rate) + "%");
                    r.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12), false), r.toString().indexOf("%"), r.toString().indexOf("%") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                ((TextView) rateContainer.findViewById(R.id.subscribe_rate)).setText(r);
            } else {
                ((TextView) rateContainer.findViewById(R.id.subscribe_rate)).setText("--");
            }

            // When a discount other than 1 applies to a non-zero rate, the discount line repeats
            // the original rate with a strikethrough. For rate "1.5" and discount "0.1", the main
            // text is "0.15%" and the struck part is "1.5%". The span covers the first match of
            // the rate string, found after the label.
            if (!TextUtils.isEmpty(subscribeRate)
                    && (!TextUtils.isEmpty(detail.fund_rates.discount)
                    && Float.valueOf(detail.fund_rates.discount) != 1)) {

                if (Float.valueOf(subscribeRate) != 0) {
                    String str = subscribeRate + "%";
                    SpannableString discountRate = new SpannableString("申购费  " + str);
                    if (detail.fd_status == 4) {
                        discountRate = new SpannableString("认购费  " + str);
                    } else if (detail.fd_status == 1) {
                        discountRate = new SpannableString("申购费  " + str);
                    }
                    discountRate.setSpan(new StrikethroughSpan(), discountRate.toString().indexOf(str), discountRate.toString().indexOf(str) + str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((TextView) rateContainer.findViewById(R.id.discount)).setText(discountRate);
                    rateContainer.findViewById(R.id.discount).setVisibility(View.VISIBLE);
                } else {
                    rateContainer.findViewById(R.id.discount).setVisibility(View.GONE);
                }
            } else if (!FormatUtils.isEmpty(detail.fund_rates.discount) && Float.valueOf(detail.fund_rates.discount) == 1
                    && !FormatUtils.isEmpty(subscribeRate) && Float.valueOf(subscribeRate) != 0) {
                SpannableString discountRate = new SpannableString("申购费  ");
                if (detail.fd_status == 4) {
                    discountRate = new SpannableString("认购费  ");
                } else if (detail.fd_status == 1) {
                    discountRate = new SpannableString("申购费  ");
                }
                ((TextView) rateContainer.findViewById(R.id.discount)).setText(discountRate);
                rateContainer.findViewById(R.id.discount).setVisibility(View.VISIBLE);
            } else {
                rateContainer.findViewById(R.id.discount).setVisibility(View.GONE);
            }
        }
        // The fade runs after every bind, whether or not rate data was present.
        fadeRateContainer();
    }

    // Does nothing until the window controller holds a titlebar config for this page. Otherwise it
    // edits the first center item, so it relies on createTitlebar having added the title item
    // there. Names longer than 11 characters use the 14-size font, so a 12-character name is drawn
    // smaller than an 11-character one.
    public final void updateTitle(String name) {
        Titlebar.TitlebarConfig titlebarConfig = windowController.getPageTitlebarConfig(this);
        if (titlebarConfig == null) {
            return;
        }
        titlebarConfig.centerItems.get(0).title = name;
        if (!TextUtils.isEmpty(name) && name.length() > 11) {
            titlebarConfig.centerItems.get(0).textSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14);
        } else {
            titlebarConfig.centerItems.get(0).textSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16);
        }
        titlebarConfig.centerItems.get(0).subtitle = fundCode;
        windowController.setPageTitlebar(titlebarConfig, this);
    }

    @Override
    public int getPageId() {
        // Must stay equal to the pageId in the route annotation.
        return 11;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        PluginRegistry.register("Fund");
        Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
        Titlebar.TitlebarItem backItem = Titlebar.createBackItem();
        config.leftItems.add(backItem);
        Titlebar.TitlebarItem titleItem = Titlebar.createTitleItem("基金详情");
        if (fundDetail != null) {
            titleItem.title = fundDetail.fd_name;
            if (!TextUtils.isEmpty(fundDetail.fd_name) && fundDetail.fd_name.length() > 11) {
                titleItem.textSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14);
            } else {
                titleItem.textSize = ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16);
            }
            titleItem.subtitle = fundCode;
        }
        config.centerItems.add(titleItem);
        AnalyticsHelper.getInstance();
        AnalyticsHelper.prepare();
        Titlebar.TitlebarItem shareItem = Titlebar.createIconItem(ResourceHelper.getDrawable(R.drawable.icon_nav_share));
        Titlebar.TitlebarItem searchItem = Titlebar.createIconItem(ResourceHelper.getDrawable(R.drawable.icon_nav_search));
        // shareFund runs synchronously, so the busy flag only blocks a re-entrant click that
        // happens during that call.
        shareItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareBusy) {
                    return;
                }
                shareBusy = true;
                shareFund();
                shareBusy = false;
            }
        };

        searchItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent(10700, 20));
                // The source tag passed to search is fundType plus "_detail_page", which is
                // "fund_detail_page" here.
                ServiceRegistry.getInstance().getSearchService().openSearchPage(windowController, fundType + "_detail_page");
            }
        };

        config.rightItems.add(searchItem);
        config.rightItems.add(shareItem);
        return config;
    }

    boolean shareBusy;

    // Does nothing until a detail is bound. An HTML recommendation text is reduced to plain text,
    // and a missing one is passed on as null.
    public void shareFund() {
        if (fundDetail == null) {
            return;
        }
        EventTracker.getInstance().track(new DJEvent(10700, 13));
        String recomDesc = null;
        if (fundDetail.op_fund != null && fundDetail.op_fund.recom_desc != null) {
            recomDesc = Html.fromHtml(fundDetail.op_fund.recom_desc).toString();
        }
        ShareHelper.shareFund(windowController.getActivity(),
                fundDetail.fd_code, fundDetail.fd_name, recomDesc);
    }

    // The isRegistered check keeps repeated resumes from registering twice, which EventBus would
    // reject with an exception.
    @Override
    public void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEvent event) {
        UrlRouter.getInstance().openWebUrl(windowController, event.url);
    }

    // Empty hook called by the scroll listener after its own handling; subclasses override it to
    // react to the top state.
    protected void onScrollChanged(boolean isTop) {

    }

    // If a result arrived before first show, for example while pendingInit held back binding, it
    // is bound here. The open-tips request needs a bound detail for its code, but the coupon
    // request always runs with fundCode.
    @Override
    public void onFirstShow() {
        super.onFirstShow();

        /**
         * 判断是否点赞
         */
        toolbar.checkLike();

        if (!needsFetch) {
            bindFundDetail(fundDetail);
            chart.applyDetail(fundDetail, true);
        }

        if (fundDetail != null) {
            Logger2.log("fd_code = " + fundDetail.fd_code);
            ApiSubscriber<FundOpenTipRsp> fundTipApiSubscriber = new ApiSubscriber<FundOpenTipRsp>() {
                @Override
                public void onNext(FundOpenTipRsp tipRsp) {
                    if (tipRsp != null) {
                        if (tipRsp != null && tipRsp.getItems() != null &&
                                tipRsp.getItems().size() != 0) {
                            // Each non-empty tip is appended followed by two spaces, so tips "A",
                            // "" and "B" become "A  B  ". If no item has text, both tip views are
                            // hidden. A null or empty item list leaves them as they were.
                            boolean isTips = false;
                            StringBuffer tips = new StringBuffer();
                            for (FundOpenTipRsp.Item item : tipRsp.getItems()) {
                                if (item.getTip() != null && !FormatUtils.isEmpty(item.getTip())) {
                                    isTips = true;
                                    tips.append(item.getTip() + "  ");
                                }
                            }
                            if (isTips) {
                                String strTips = tips.toString();
                                Logger2.log("tips : " + strTips);
                                openTipsContainer.setVisibility(View.VISIBLE);
                                openTipsView.setVisibility(View.VISIBLE);
                                openTipsView.setText(strTips);
                            } else {
                                openTipsContainer.setVisibility(View.GONE);
                                openTipsView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            };
            addSubscriber(fundTipApiSubscriber);
            FundCore.getInstance().getFundApi().getFundTips(fundDetail.fd_code, fundTipApiSubscriber);
        }

        /**
         * 获取优惠券
         */
        final ApiSubscriber<JsonObject> couponApiSubscriber = new ApiSubscriber<JsonObject>() {
            @Override
            public void onNext(final JsonObject jsonObject) {
                // Any successful coupon reply shows a local red-packet icon. A tap opens the
                // reply's link at once when the user is logged in. Otherwise it shows the login
                // window, whose canShowGift callback opens the link.
                couponView.setVisibility(View.VISIBLE);
                couponView.setImageURI("res://com.sollenex.fund/" + R.drawable.icon_redbag);
                couponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginManager.getInstance().isLoggedIn()) {
                            openLinkAndDismiss(jsonObject);
                        } else {
                            LoginManager.showLogin(windowController, new LoginManager.LoginWindowListener() {
                                @Override
                                public boolean canShowGift() {
                                    openLinkAndDismiss(jsonObject);
                                    return true;
                                }

                                @Override
                                public boolean canShowLogin() {
                                    return false;
                                }
                            });
                        }
                    }
                });
            }


            // Coupon response errors are ignored, so the coupon view stays as the layout set it.
            @Override
            public void onRspError(int error_code, String error_description) {

            }
        };

        addSubscriber(couponApiSubscriber);
        FundCore.getInstance().getCouponApi().getCouponProduct(fundCode, couponApiSubscriber);
    }

    // Acts only when the reply has a "url" key. After opening that URL, it waits 800 ms on the
    // main looper and then removes the page with id 9 if the controller still holds one.
    final void openLinkAndDismiss(JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.has("url")) {
            EventTracker.getInstance().track(new DJEvent(10700, 27));
            UrlRouter.getInstance().openWebUrl(windowController, jsonObject.get("url").getAsString());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (windowController.hasPageWithId(9)) {
                        windowController.removePageById(9);
                    }
                }
            }, 800);
        }
    }

}
