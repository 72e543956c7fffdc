/*
 * Builds the holding page for a cash-management fund. The constructor stacks a header, an action
 * toolbar and a tips overlay that any tap dismisses. It wires the buy, sell, auto-invest and
 * bottom-bar actions, and fills in figures from the launch arguments. On first show the page asks
 * the trade API for the fund code; if the page is visible when the code arrives, it runs
 * refreshTask, which sends independent requests for yield, coupon, chart, holding, account and
 * detail data, each updating its own views. When logged out, showLoginView overlays a login
 * prompt, and a login fetches the code again and refreshes.
 */
package com.sollenex.fund.account.holding;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.account.holding.view.HoldingBottom;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.commonlib.order.CashTreasureTrader;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.CashInfo;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.model.fund.FundDerived;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;
import com.sollenex.fund.commonlib.ui.widget.chart.RatioChartData;
import com.sollenex.fund.commonlib.ui.widget.chart.LineChartView;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * 现金宝持仓页
 */
@DJRouteNode(path = "/xjb",alternate = "/fund/000730",pageId = 27,desc = "现金宝持仓/详情")
public class XJBHoldingPage extends FunctionPage {

    /**
     * Root view returned by getContentView. Children are added in the order header, toolbar, tips
     * overlay and, when logged out, the login prompt, so each later child draws above the earlier
     * ones.
     */
    FrameLayout container;
    ViewGroup toolbar;
    View header;

    TextView unconfirmText;
    View cashExplain;
    SimpleDraweeView coupon;

    TextView holdingMoney;
    TextView lastDayGain;
    TextView tradeDayYield;
    TextView totalGain;
    LineChartView chart;
    View dailyGainTips;

    View topContainer;
    TextView saleButton;
    TextView buyButton;
    TextView aipButton;

    /**
     * Data model behind the chart. The growth response replaces its series and labels and then
     * calls chart.refresh so the chart redraws.
     */
    RatioChartData chartAdapter;

    HoldingBottom bottomBar;

    /**
     * Null until getMoneyFundInfo answers. The order builders and the bottom-bar handlers read it
     * at click time, so an order placed before the code arrives carries a null code; only
     * onTradeDetailClick checks for an empty code.
     */
    String fundCode;
    /**
     * Taken from the "source" argument and copied onto buy and auto-invest orders; the sell orders
     * built below never set it.
     */
    String source;
    /**
     * Filled from the fund detail response and passed to openFundIfAvailable; it stays null until
     * that response arrives.
     */
    String fullName;

    /**
     * Builds and wires every view up front, then returns early when logged out. Data for a
     * logged-in user comes from the launch arguments first and is later overwritten by
     * refreshTask.
     */
    public XJBHoldingPage(WindowController controller, Bundle args) {
        super(controller, args);
        // Args may be null, in which case source stays null and the argument prefill further down
        // is skipped.
        if (args != null) {
            source = args.getString("source");
            Logger2.info("source : " + source);
        }
        container = new FrameLayout(windowController.getActivity());
        toolbar = (ViewGroup) ViewInflater.inflate(R.layout.holding_cash_toolbar, container, false);
        header = ViewInflater.inflate(R.layout.cash_treasure_header, container, false);
        cashExplain = header.findViewById(R.id.cash_explain);
        coupon = header.findViewById(R.id.coupon);
        unconfirmText = header.findViewById(R.id.unconfirm_text);
        holdingMoney = header.findViewById(R.id.holding_money);
        lastDayGain = header.findViewById(R.id.lastday_gain);
        tradeDayYield = header.findViewById(R.id.trade_day_yeild);
        totalGain = header.findViewById(R.id.total_gain);
        chart = header.findViewById(R.id.v_chart);
        dailyGainTips = ViewInflater.inflate(R.layout.holding_daily_gain_tips, container, false);

        // The chart is refreshed once here with its reserveRightSpace setting before any series
        // exists, so it draws empty until the growth response arrives.
        chart.reserveRightSpace = true;
        chart.refresh();
        topContainer = header.findViewById(R.id.top_container);

        saleButton = toolbar.findViewById(R.id.sale);
        buyButton = toolbar.findViewById(R.id.buy);
        aipButton = toolbar.findViewById(R.id.aip);

        // The bottom margin of one common item height keeps the header from filling the
        // container's last strip. The toolbar added next uses the layout params it received when
        // inflated against the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_item_height_44dp);
        container.addView(header, layoutParams);
        container.addView(toolbar);
        // New params without the margin, so the tips overlay spans the whole container above the
        // header and toolbar.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(dailyGainTips, layoutParams);
        dailyGainTips.setVisibility(View.GONE);
        // Returning true consumes every touch, so views under the overlay get no taps while it
        // shows; the first touch hides it.
        dailyGainTips.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dailyGainTips.setVisibility(View.GONE);
                return true;
            }
        });

        // This listener is only attached if the user is logged in when the page is built. Logging
        // in later through the prompt does not rerun the constructor, so the income area then
        // stays without a click handler.
        if (LoginManager.getInstance().isLoggedIn()) {
            header.findViewById(R.id.income_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_code", fundCode);
                    UrlRouter.getInstance().openPageId(windowController, 62, bundle);
                }
            });
        }
        cashExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://fund-app.example/app/xianjinbao.html");
            }
        });

        // Auto-invest button: the first tap clears the "key_new_cash_aip" flag, which defaults to
        // true, and then hands a fresh auto-invest order for the current fundCode to
        // AipOrderHandler.
        aipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppPrefs.getInstance().prefs.getBoolean("key_new_cash_aip", true)) {
                    AppPrefs.getInstance().prefs.edit().putBoolean("key_new_cash_aip", false).commit();
                }
                EventTracker.getInstance().track(new DJEvent(10050, 3));
                AIPOrder aipOrder = new AIPOrder();
                aipOrder.action = "039";
                aipOrder.fd_code = fundCode;
                aipOrder.fd_name = "现金宝";
                aipOrder.source = source;
                aipOrder.orderRisk = 1;
                aipOrder.code_type = "xjb";
                AipOrderHandler.getInstance().dispatchOrder(aipOrder, windowController);
            }
        });

        // Buy builds a new CashOrder on every tap, so it picks up whatever fundCode and source
        // hold at that moment.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().track(new DJEvent(10050, 1));
                CashOrder cashOrder = new CashOrder();
                cashOrder.action = "022";
                cashOrder.fd_code = fundCode;
                cashOrder.source = source;
                cashOrder.orderRisk = 1;
                cashOrder.code_type = "xjb";
                CashTreasureTrader.getInstance().buy(cashOrder, windowController);
            }
        });
        // Initial sell handler; the holding response later replaces it with an equivalent one or a
        // no-op, depending on the usable share.
        saleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().track(new DJEvent(10050, 2));
                CashOrder cashOrder = new CashOrder();
                cashOrder.action = "024";
                cashOrder.fd_code = fundCode;
                cashOrder.orderRisk = 1;
                cashOrder.code_type = "xjb";

                CashTreasureTrader.getInstance().sell(cashOrder, windowController);
            }
        });

        // The chart and refreshTask share this single data object; refreshTask never replaces it,
        // it only resets its contents.
        chartAdapter = new RatioChartData();
        chart.chartData = chartAdapter;

        bottomBar = header.findViewById(R.id.holding_bottom);

        // The bottom bar is inside the header and follows the login state at construction;
        // canShowGift and the account check below change it later.
        if(LoginManager.getInstance().isLoggedIn()){
            bottomBar.setVisibility(View.VISIBLE);
        }else {
            bottomBar.setVisibility(View.GONE);
        }
        bottomBar.setFundType("xjb");

        // Only the trade-detail and auto-invest callbacks act; the other callbacks are left empty,
        // so those bottom-bar entries do nothing on this page.
        bottomBar.listener = new HoldingBottom.HoldingBottomListener() {
            @Override
            public void onTransformClick() {

            }

            @Override
            public void onFieldsClick() {

            }

            @Override
            public void onContractsClick() {

            }

            @Override
            public void onTradeDetailClick() {
                // Before the fund code arrives, this handler returns without tracking or
                // navigating.
                if (TextUtils.isEmpty(fundCode)) {
                    return;
                }
                EventTracker.getInstance().track(new DJEvent(10050, 5));
                Bundle bundle = new Bundle();
                bundle.putString("key_fd_code", fundCode);
                UrlRouter.getInstance().openPageId(windowController, 57, bundle);
            }

            @Override
            public void onAipClick() {
                EventTracker.getInstance().track(new DJEvent(10050, 4));
                // Passes fullName, which stays null until the fund detail response has set it.
                AipOrderHandler.getInstance().openFundIfAvailable(fundCode, "xjb", fullName, true, windowController);
            }

            @Override
            public void onDividendsWayClick(String title) {

            }

            @Override
            public void onBookingOrdersClick() {

            }
        };
        // Logged-out users skip the argument prefill below; onFirstShow still fetches the fund
        // code and runs refreshTask, which keeps the prompt shown.
        if (!LoginManager.getInstance().isLoggedIn()) {
            showLoginView();
            return;
        }

        // The prefill lets the header show numbers passed in by the caller before the network
        // answers; each key is applied only if present, and the holding response overwrites all of
        // them.
        if(args != null && args.containsKey("key_all_amount")){
            if(args != null){
                if(args.containsKey("key_all_amount")) {
                    holdingMoney.setText(FormatUtils.formatTwoDecimals(args.getDouble("key_all_amount", Double.NaN)));
                }
                if (args.containsKey("key_total_gain")){
                    // A total gain above zero gets the up colour, while zero or below gets the
                    // neutral colour; the text always gets a "+" prefix.
                    if(args.getDouble("key_total_gain", 0)  > 0){
                        totalGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                    }else {
                        totalGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                    }
                    totalGain.setText("+" + FormatUtils.formatTwoDecimals(args.getDouble("key_total_gain", 0)));
                }
                // key_ts is read as epoch milliseconds; zero or absent leaves the layout's default
                // trade-day text.
                if (args.getLong("key_ts", 0) > 0){
                    tradeDayYield.setText(String.format(ResourceHelper.getString(R.string.trade_day_yeild),
                            DateUtils.formatDate(new Date(args.getLong("key_ts", 0)), DateUtils.patternMonthDay)));
                }
                if(args.containsKey("key_last_day_yield")) {
                    // A missing key and an explicit NaN are treated alike: both show the
                    // no_day_yeild text at font size 20, while a number is shown at font size 18,
                    // with the neutral colour for exactly 0 and the up colour otherwise.
                    if (!Double.isNaN(args.getDouble("key_last_day_yield", Double.NaN))) {
                        lastDayGain.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_18));
                        lastDayGain.setText("+" +FormatUtils.formatTwoDecimals(args.getDouble("key_last_day_yield", Double.NaN)));
                        if (args.getDouble("key_last_day_yield", 0) == 0) {
                            lastDayGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                        } else {
                            lastDayGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                        }
                    } else {
                        lastDayGain.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_20));
                        lastDayGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                        lastDayGain.setText(R.string.no_day_yeild);
                    }
                }
            }
        }

    }

    /**
     * Null until showLoginView first runs; refreshTask uses this null check to decide whether it
     * must inflate the prompt.
     */
    LinearLayout unloginView;

    /**
     * Each call inflates and adds another prompt view, so callers guard with unloginView == null.
     * It hides the header and toolbar; the bottom bar sits inside the header and is hidden with
     * it.
     */
    void showLoginView() {
        unloginView = (LinearLayout) ViewInflater.inflate(R.layout.cash_unlogin_view, container, false);
        container.addView(unloginView);
        header.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        unloginView.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canShowGift is used as a post-login hook to reveal the holding views again. The
                // bottom bar is shown at once, and the fund code is fetched again to start a
                // refresh.
                LoginManager.showLogin(windowController, new LoginManager.LoginWindowListener() {
                    @Override
                    public boolean canShowLogin() {
                        return false;
                    }

                    @Override
                    public boolean canShowGift() {
                        unloginView.setVisibility(View.GONE);
                        header.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                        toolbar.setVisibility(View.VISIBLE);
                        // The fund code is fetched again, since a request made before the login
                        // got no code.
                        ApiSubscriber<CashInfo> infoSubscriber = new ApiSubscriber<CashInfo>() {
                            @Override
                            public void onNext(CashInfo cashInfo) {
                                fundCode = cashInfo.fd_code;
                                if (!TextUtils.isEmpty(fundCode)) {
                                    refreshTask.run();
                                }
                            }
                        };
                        // Registered with the page like every other subscriber here before the
                        // request is sent.
                        addSubscriber(infoSubscriber);
                        FundCore.getInstance().getTradeApi().getMoneyFundInfo(infoSubscriber);
                        // The overridden hook returns false after restoring the views.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Fetches the fund code that every later request depends on, then runs the fingerprint lock
     * check independently of that request.
     */
    @Override
    public void onFirstShow() {
        super.onFirstShow();
        ApiSubscriber<CashInfo> apiSubscriber = new ApiSubscriber<CashInfo>() {
            @Override
            public void onNext(CashInfo cashInfo) {
                fundCode = cashInfo.fd_code;
                // If the page is not visible when the code arrives, or the code is empty, this
                // response does not trigger a refresh.
                if (visible && !TextUtils.isEmpty(fundCode)) {
                    refreshTask.run();
                }
            }
        };
        addSubscriber(apiSubscriber);
        FundCore.getInstance().getTradeApi().getMoneyFundInfo(apiSubscriber);
        // A result code of 0 clears the checker's needCheckLock flag; any other code leaves it
        // unchanged.
        FingerprintLockChecker.getInstance().checkLock(new FingerprintLockChecker.LockCallback() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    FingerprintLockChecker.getInstance().needCheckLock = false;
                }
            }
        });
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    // 已登录时加载持仓数据，未登录时显示登录引导
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The derived-data request goes out in both login states; the response fills the
            // header yield for logged-in users and the prompt's 7-day yield otherwise.
            ApiSubscriber<FundDerived> derivedSubscriber = new ApiSubscriber<FundDerived>() {
                @Override
                public void onNext(FundDerived fundDerived) {
                    if (fundDerived != null) {
                        if (LoginManager.getInstance().isLoggedIn()) {
                            // An empty annual_gain shows "--" rather than leaving the previous
                            // value.
                            if (!TextUtils.isEmpty(fundDerived.annual_gain)) {
                                ((TextView) header.findViewById(R.id.daily_yield)).setText(fundDerived.annual_gain);
                            } else {
                                ((TextView) header.findViewById(R.id.daily_yield)).setText("--");
                            }
                        } else {
                            // When logged out, the 7-day yield is shown only if the prompt exists.
                            // The "%" is appended last, so indexOf finds it and the size-20 span
                            // covers only that one character; for a formatted value of "2.35" the
                            // span runs from index 4 to 5.
                            if(unloginView != null){
                                SpannableString spannableString = new SpannableString(FormatUtils.formatTwoDecimalsFromString(fundDerived.annual_yield7d) + "%");
                                spannableString.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_20)), spannableString.toString().indexOf("%"), spannableString.toString().indexOf("%")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ((TextView) unloginView.findViewById(R.id.yeild)).setText(spannableString);
                                ((TextView) unloginView.findViewById(R.id.yeild_explain)).setText(fundDerived.end_date + " 7日年化收益率");

                            }
                        }
                    }
                }
            };
            addSubscriber(derivedSubscriber);
            FundCore.getInstance().getFundApi().getFundDerived(fundCode, derivedSubscriber);

            // The login state is checked again at run time, so a refresh after a logout hides the
            // holding views instead of requesting holding data.
            if (LoginManager.getInstance().isLoggedIn()) {
                if (unloginView != null) {
                    unloginView.setVisibility(View.GONE);
                }
                toolbar.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
                // Coupon banner: "active" equal to 1 shows the icon, and a tap opens image_link
                // and hides the banner until the next refresh. The empty error overrides mean
                // failed requests leave the coupon as it was.
                ApiSubscriber<JsonObject> imageSubscriber = new ApiSubscriber<JsonObject>() {
                    @Override
                    public void onNext(final JsonObject jsonObject) {
                        if (jsonObject.get("active").getAsInt() == 1) {
                            coupon.setVisibility(View.VISIBLE);
                            coupon.setImageURI(jsonObject.get("icon_url").getAsString());
                            coupon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UrlRouter.getInstance().openWebUrl(windowController, jsonObject.get("image_link").getAsString());
                                    coupon.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            coupon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onRspError(int code, String message) {

                    }

                    @Override
                    public void onHttpError(VolleyError error) {

                    }
                };
                addSubscriber(imageSubscriber);
                TradeApi tradeApi = FundCore.getInstance().getTradeApi();
                // Built straight on the API client rather than through a helper. It subscribes on
                // the io scheduler and observes on the main thread, so onNext updates views from
                // the main thread.
                tradeApi.apiClient.get("/operation/scene/event/fixed/detail", new BasicNameValuePair[]{
                                new BasicNameValuePair("fd_code", String.valueOf(fundCode)),
                        },
                        new ObjectParser(JsonObject.class))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(imageSubscriber);
                // A null response or empty arrays clear the series and redraw, so an earlier curve
                // does not linger.
                ApiSubscriber<Growth> growthSubscriber = new ApiSubscriber<Growth>() {
                    @Override
                    public void onNext(Growth growth) {
                        if (growth == null || growth.growthLines == null || growth.fundNavGrowth == null
                                || growth.growthLines.length == 0 || growth.fundNavGrowth.length == 0) {
                            chartAdapter.setSeries(null);
                            chart.refresh();
                            return;
                        }
                        ChartSeries chartSeries = new ChartSeries();
                        chartSeries.color = ResourceHelper.getIntArray(R.array.line_colors)[0];
                        chartSeries.width = ResourceHelper.dpToPx(5) / 2;
                        chartSeries.data = new ArrayList<>(growth.fundNavGrowth.length);
                        chartSeries.hasEndPoint = true;
                        ArrayList<String> labels = new ArrayList<>(growth.fundNavGrowth.length);
                        // Only the first growth line's key is plotted; other lines in growthLines
                        // are ignored.
                        String key = growth.growthLines[0].lineKey;
                        // Each entry adds exactly one data point and one label, so both lists keep
                        // the same length. A missing value plots 0 with a blank label, and a
                        // non-numeric value plots 0 with an error logged.
                        for (int i = 0; i < growth.fundNavGrowth.length; i++) {
                            JsonObject lineObject = growth.fundNavGrowth[i];
                            JsonElement valueElement = lineObject.get(key);
                            if (valueElement != null) {
                                try {
                                    chartSeries.data.add(valueElement.getAsDouble());
                                } catch (Exception e) {
                                    Logger2.error(e);
                                    chartSeries.data.add(0d);
                                }
                                try {
                                    // Dates label only the first, middle and last points. For 7
                                    // entries, length / 2 is 3, so indices 0, 3 and 6 get labels.
                                    // substring(5) drops the first five characters, turning a
                                    // yyyy-MM-dd date into MM-dd; a shorter or missing date
                                    // throws, and the catch below adds a blank label.
                                    if (i == 0) {
                                        labels.add(lineObject.get("date").getAsString().substring(5));
                                    } else if (i == growth.fundNavGrowth.length / 2) {
                                        labels.add(lineObject.get("date").getAsString().substring(5));
                                    } else if (i == growth.fundNavGrowth.length - 1) {
                                        labels.add(lineObject.get("date").getAsString().substring(5));
                                    } else {
                                        labels.add("");
                                    }
                                } catch (Exception e) {
                                    Logger2.error(e);
                                    labels.add("");
                                }
                            } else {
                                chartSeries.data.add(0d);
                                labels.add("");
                            }
                        }
                        ArrayList<ChartSeries> seriesList = new ArrayList<>();
                        seriesList.add(chartSeries);
                        chartAdapter.setSeries(seriesList);
                        chartAdapter.replaceLabels(labels);
                        chart.refresh();
                    }
                };
                addSubscriber(growthSubscriber);
                FundCore.getInstance().getFundApi().getGrowth(fundCode, "7d", growthSubscriber);

                // Writes the live holding figures over the argument prefill and sets sell
                // availability and the bottom-bar counters.
                ApiSubscriber<HoldingFund> holdingSubscriber = new ApiSubscriber<HoldingFund>() {
                    @Override
                    public void onNext(HoldingFund holdingFund) {
                        if (holdingFund != null) {
                            if(holdingFund != null) {
                                // A NaN market value is displayed as zero.
                                if (Double.isNaN(holdingFund.marketValue)) {
                                    holdingMoney.setText(FormatUtils.formatTwoDecimals(0d));
                                } else {
                                    holdingMoney.setText(FormatUtils.formatTwoDecimals(holdingFund.marketValue));
                                }
                                // A NaN daily gain shows the no_day_yeild text at size 18. A
                                // number shows at size 20, with the neutral colour for exactly 0
                                // and the up colour otherwise.
                                if (Double.isNaN(holdingFund.dailyGain)) {
                                    lastDayGain.setText(ResourceHelper.getString(R.string.no_day_yeild));
                                    lastDayGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                                    lastDayGain.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_18));
                                } else {
                                    if (holdingFund.dailyGain == 0){
                                        lastDayGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                                    }else {
                                        lastDayGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                                    }
                                    lastDayGain.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_20));
                                    lastDayGain.setText("+" + FormatUtils.formatTwoDecimals(holdingFund.dailyGain));
                                }

                                // A ts of zero or below leaves the previous trade-day text in
                                // place.
                                if (holdingFund.ts > 0){
                                    tradeDayYield.setText(String.format(ResourceHelper.getString(R.string.trade_day_yeild),
                                            DateUtils.formatDate(new Date(holdingFund.ts), DateUtils.patternMonthDay)));
                                }
                                if (holdingFund.totalGain > 0){
                                    totalGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                                }else {
                                    totalGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                                }
                                // The total text checks dailyGain, not totalGain, so a NaN daily
                                // gain shows "0.00" whatever the total is.
                                if (Double.isNaN(holdingFund.dailyGain)){
                                    totalGain.setText("0.00");
                                }else {
                                    totalGain.setText("+" +  FormatUtils.formatTwoDecimals(holdingFund.totalGain));
                                }
                                // The tips overlay appears at most once per user prefs store: only
                                // while logged in with the top container visible, and the flag is
                                // then committed as false.
                                if (UserPrefs.getInstance().prefs.getBoolean("key_frist_show_day_gain", true) && LoginManager.getInstance().isLoggedIn() && topContainer.getVisibility() == View.VISIBLE) {
                                    if (dailyGainTips != null) {
                                        dailyGainTips.setVisibility(View.VISIBLE);
                                    }
                                    UserPrefs.getInstance().prefs.edit().putBoolean("key_frist_show_day_gain", false).commit();
                                }
                                // Unconfirmed text is set only for a positive amount; zero leaves
                                // the existing text untouched.
                                if (holdingFund.unconfirmedAmount > 0) {
                                    unconfirmText.setText(String.format(ResourceHelper.getString(R.string.cash_unconfirm), FormatUtils.formatTwoDecimals(holdingFund.unconfirmedAmount)));
                                }
                            }
                            // Any non-zero usable share enables sell and rebinds the same sell
                            // order as the constructor. Zero disables the button, greys it and
                            // swaps in a no-op listener.
                            if (holdingFund.usableRemainShare != 0){
                                saleButton.setEnabled(true);
                                saleButton.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
                                saleButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CashOrder cashOrder = new CashOrder();
                                        cashOrder.action = "024";
                                        cashOrder.fd_code = fundCode;
                                        cashOrder.orderRisk = 1;
                                        cashOrder.code_type = "xjb";

                                        CashTreasureTrader.getInstance().sell(cashOrder, windowController);
                                    }
                                });
                            }else {
                                saleButton.setEnabled(false);
                                saleButton.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
                                saleButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                            }
                        }
                        // The auto-invest status is always passed as true, together with the
                        // auto-invest count; the trade count takes the unconfirmed count.
                        if (holdingFund != null) {
                            bottomBar.setAipStatus(true, holdingFund.auto_invest_count);
                            bottomBar.setTradeCount(holdingFund.unconfirmed_count);
                        }
                    }
                };
                addSubscriber(holdingSubscriber);
                FundCore.getInstance().getFundApi().getHoldingFund(fundCode, holdingSubscriber);
                // If the account reports that trading is not open, the bottom bar is hidden; an
                // open account leaves its visibility unchanged.
                if(LoginManager.getInstance().isLoggedIn()) {
                    ApiSubscriber<Account> accountSubscriber = new ApiSubscriber<Account>() {
                        @Override
                        public void onNext(Account account) {
                            if(account != null){
                                if(!account.getOpenTrade()) {
                                    bottomBar.setVisibility(View.GONE);
                                }
                            }

                        }
                    };
                    addSubscriber(accountSubscriber);
                    FundCore.getInstance().getAccountApi().getAccount(accountSubscriber);
                }
                // The detail response supplies fullName for the auto-invest action and the header
                // title; the empty onHttpError override means a failure changes neither.
                ApiSubscriber<FundDetail> detailSubscriber = new ApiSubscriber<FundDetail>() {
                    @Override
                    public void onNext(FundDetail fundDetail) {
                        fullName = fundDetail.fd_full_name;
                        ((TextView)header.findViewById(R.id.title)).setText("持有"+fundDetail.fd_full_name+"(元)");
                    }

                    @Override
                    public void onHttpError(VolleyError error) {

                    }
                };
                addSubscriber(detailSubscriber);
                FundCore.getInstance().getFundApi().getFundDetail(fundCode, detailSubscriber);
            } else {
                // Logged out at refresh time: create the prompt only if it does not exist yet,
                // then show it above the hidden header and toolbar.
                if (unloginView == null) {
                    showLoginView();
                }
                if (unloginView != null) {
                    unloginView.setVisibility(View.VISIBLE);
                }
                toolbar.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public View getContentView() {
        return container;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.cash_treasure_holding_title));
    }

    @Override
    public int getPageId() {
        // Same page id as the one declared in the route annotation on this class.
        return 27;
    }

}
