/*
 * A vertical card showing a three-step timeline for buying or selling a fund, portfolio or cash
 * product, one timeline at a time according to the selected tab. setFundInfo stores the product
 * and caller, and setTab picks the tab. Both end in refreshView, which binds a cached timeline or
 * fetches one from the trade-time service. One request fills both the buy and the sell slot of
 * timeInfos, after which the bind methods copy the current tab's slot into the bottom row of text
 * views. Tapping the rule row logs an analytics event and asks the page context to open a page
 * chosen by trade type.
 */
package com.sollenex.fund.ui.widget.tradetime;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.R;
import com.sollenex.fund.api.ApiClient;
import com.sollenex.fund.model.db.TradeTimeRsp;
import com.sollenex.fund.network.ResponseCallback;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.DateUtil;

import java.util.Date;

public class TradeTime extends LinearLayout {
    /**
     * Passed as key_name when the rule row opens a page; changing only the name in setFundInfo
     * keeps the cached timelines.
     */
    public String fundName;
    /**
     * Sent with the trade-time request and passed as key_code; a new value in setFundInfo drops
     * both cached timelines.
     */
    String fundCode;
    /**
     * Through FundTypeUtils this picks the request's type, the page the rule row opens, and the
     * text format of the loaded dates.
     */
    String tradeType;
    /**
     * Receives openPage calls from the rule row; while it is null, taps do nothing.
     */
    PageContext actionListener;
    // index 0: buy timeline, index 1: sell timeline
    TradeTimeInfo[] timeInfos = new TradeTimeInfo[2];
    /**
     * 1 selects the buy timeline (slot 0) and 2 the sell timeline (slot 1); refreshView does
     * nothing for any other value.
     */
    byte currentTab = 1;

    @BindView(R.id.explain)
    TextView mExplain;
    @BindView(R.id.show_rule_container)
    LinearLayout mShowRuleContainer;
    @BindView(R.id.line_top_one)
    TextView mLineTopOne;
    @BindView(R.id.line_bottom_one)
    TextView mLineBottomOne;
    @BindView(R.id.line_top_two)
    TextView mLineTopTwo;
    @BindView(R.id.line_bottom_two)
    TextView mLineBottomTwo;
    @BindView(R.id.line_top_three)
    TextView mLineTopThree;
    @BindView(R.id.line_bottom_three)
    TextView mLineBottomThree;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.title_arrow)
    ImageView mTitleArrow;

    /**
     * Every constructor ends in initView, so the bound views and the click listener exist
     * whichever constructor builds the view.
     */
    public TradeTime(Context context) {
        super(context);
        initView();
    }

    public TradeTime(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TradeTime(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflation must come before ButterKnife.bind, which looks the annotated ids up among this
        // view's children.
        ViewInflater.inflate(R.layout.item_trade_time, this);
        ButterKnife.bind(this);
        // The listener reads actionListener, tradeType, fundCode and fundName at tap time, so it
        // sees whatever setFundInfo last stored.
        mShowRuleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    AnalyticsEvent event;
                    Bundle params;
                    // Fund and cash types open page 114 and portfolio types open 115, each with
                    // its own analytics event; a trade type matching none of the three checks does
                    // nothing.
                    if (FundTypeUtils.isFundTradeType(tradeType)) {
                        event = new AnalyticsEvent(10700, 15);
                        EventTracker.getInstance().track(event);
                        params = new Bundle();
                        params.putString("key_code", fundCode);
                        params.putString("key_name", fundName);
                        actionListener.openPage(114, params);
                    } else if (FundTypeUtils.isPortfolioTradeType(tradeType)) {
                        event = new AnalyticsEvent(10710, 7);
                        EventTracker.getInstance().track(event);
                        params = new Bundle();
                        params.putString("key_code", fundCode);
                        params.putString("key_name", fundName);
                        actionListener.openPage(115, params);
                    } else if (FundTypeUtils.isCashTradeType(tradeType)) {
                        event = new AnalyticsEvent(10730, 8);
                        EventTracker.getInstance().track(event);
                        params = new Bundle();
                        params.putString("key_code", fundCode);
                        params.putString("key_name", fundName);
                        actionListener.openPage(114, params);
                    }
                }
            }
        });
    }


    /**
     * Resets the cache only when the code or trade type differs; TextUtils.equals treats two nulls
     * as equal. Calling again with the same fund reuses the loaded timelines and sends no request.
     * Switching from a fund to a portfolio type with the same code still drops both slots.
     * Afterward it sets the explain text by type and refreshes the current tab.
     */
    public final void setFundInfo(String fundCode, String fundName, String tradeType, PageContext actionListener) {
        if (!TextUtils.equals(this.fundCode, fundCode) || !TextUtils.equals(this.tradeType, tradeType)) {
            // This is a fresh array, not an in-place clear, so a request already in flight fills
            // the old array it captured instead of this one.
            timeInfos = new TradeTimeInfo[2];
        }
        this.fundCode = fundCode;
        this.tradeType = tradeType;
        this.fundName = fundName;
        this.actionListener = actionListener;
        if (FundTypeUtils.isPortfolioTradeType(tradeType)) {
            mExplain.setText(R.string.trade_time_explain2);
        } else {
            mExplain.setText(R.string.trade_time_explain);
        }
        // Runs after the fields are set because loadData reads tradeType and fundCode.
        refreshView();
    }

    /**
     * Null or empty text leaves both the visibility and the current explain text unchanged.
     */
    public final void showExplain(String text) {
        if (!TextUtils.isEmpty(text)) {
            mExplain.setVisibility(VISIBLE);
            mExplain.setText(text);
        }
    }

    /**
     * Turns the header into a plain title. Disabling the container stops its click listener from
     * firing, and the subtitle and arrow are hidden.
     */
    public final void showTitle(String title) {
        mShowRuleContainer.setEnabled(false);
        mTitle.setText(title);
        mSubTitle.setVisibility(GONE);
        mTitleArrow.setVisibility(GONE);
    }

    /**
     * Stores the tab, then rebinds or loads; values other than 1 and 2 only change the field.
     */
    public final void setTab(byte tabIndex) {
        currentTab = tabIndex;
        refreshView();
    }


    /**
     * One request returns the dates for both directions, so both slots are built together
     * whichever tab asked.
     */
    private void loadData() {
        // Captured so the callback writes into the array that was current when the request
        // started. If setFundInfo swaps the array meanwhile, the result lands in the discarded
        // one, while the bind calls read the new one.
        final TradeTimeInfo[] infos = timeInfos;
        ApiClient.getInstance().getService().requestTradeTime(tradeType, fundCode, new ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                TradeTimeRsp rsp = (TradeTimeRsp) response;
                try {
                    // Each Date is built up front, but it is only formatted when its timestamp is
                    // positive; zero or negative values show "--".
                    Date buyQueryDate = new Date(rsp.buy_query_date);
                    Date buyConfirmDate = new Date(rsp.buy_confirm_date);
                    Date saleQueryDate = new Date(rsp.sale_query_date);
                    Date saleConfirmDate = new Date(rsp.sale_confirm_date);
                    TradeTimeInfo buyTime = new TradeTimeInfo();
                    TradeTimeInfo saleTime = new TradeTimeInfo();
                    // Fund and cash types share one format: a short date followed by the date_sep
                    // resource, filled with DateUtil.formatDay of the same value.
                    if (FundTypeUtils.isFundTradeType(tradeType) || FundTypeUtils.isCashTradeType(tradeType)) {
                        buyTime.line1 = ResourceHelper.getString(R.string.buy_order_down);
                        if (rsp.buy_confirm_date > 0) {
                            buyTime.line2 = DateUtil.format(buyConfirmDate, DateUtil.SHORT_DATE_PATTERN)
                                    + String.format(ResourceHelper.getString(R.string.date_sep), DateUtil.formatDay(rsp.buy_confirm_date));
                        } else {
                            buyTime.line2 = "--";
                        }
                        if (rsp.buy_query_date > 0) {
                            buyTime.line3 = DateUtil.format(buyQueryDate, DateUtil.SHORT_DATE_PATTERN)
                                    + String.format(ResourceHelper.getString(R.string.date_sep), DateUtil.formatDay(rsp.buy_query_date));
                        } else {
                            buyTime.line3 = "--";
                        }

                        saleTime.line1 = ResourceHelper.getString(R.string.sell_order_down);
                        if (rsp.sale_confirm_date > 0) {
                            saleTime.line2 = DateUtil.format(saleConfirmDate, DateUtil.SHORT_DATE_PATTERN)
                                    + String.format(ResourceHelper.getString(R.string.date_sep), DateUtil.formatDay(rsp.sale_confirm_date));
                        } else {
                            saleTime.line2 = "--";
                        }
                        if (rsp.sale_query_date > 0) {
                            saleTime.line3 = DateUtil.format(saleQueryDate, DateUtil.SHORT_DATE_PATTERN)
                                    + String.format(ResourceHelper.getString(R.string.date_sep), DateUtil.formatDay(rsp.sale_query_date));
                        } else {
                            saleTime.line3 = "--";
                        }
                    } else if (FundTypeUtils.isPortfolioTradeType(tradeType)) {
                        buyTime.line1 = ResourceHelper.getString(R.string.buy_order_down);
                        if (rsp.buy_confirm_date > 0) {
                            buyTime.line2 =
                                    DateUtil.format(buyConfirmDate, DateUtil.SHORT_DATE_PATTERN)
                                            + String.format(ResourceHelper.getString(R.string.date_sep), DateUtil.formatDay(rsp.buy_confirm_date))
                                            + "\n持仓基金全部确认";
                        } else {
                            buyTime.line2 = "--";
                        }
                        if (rsp.buy_query_date > 0) {
                            buyTime.line3 = DateUtil.format(buyQueryDate, DateUtil.SHORT_DATE_PATTERN)
                                    + String.format(ResourceHelper.getString(R.string.date_sep), DateUtil.formatDay(rsp.buy_query_date))
                                    + "\n全部更新";
                        } else {
                            buyTime.line3 = "--";
                        }

                        saleTime.line1 = ResourceHelper.getString(R.string.sell_order_down);
                        if (rsp.sale_confirm_date > 0) {
                            saleTime.line2 =
                                    DateUtil.format(saleConfirmDate, DateUtil.SHORT_DATE_PATTERN)
                                            + String.format(ResourceHelper.getString(R.string.date_sep), DateUtil.formatDay(rsp.sale_confirm_date))
                                            + "\n持仓基金全部确认";
                        } else {
                            saleTime.line2 = "--";
                        }
                        if (rsp.sale_query_date > 0) {
                            saleTime.line3 = DateUtil.format(saleQueryDate, DateUtil.SHORT_DATE_PATTERN)
                                    + String.format(ResourceHelper.getString(R.string.date_sep), DateUtil.formatDay(rsp.sale_query_date))
                                    + "\n全部到账";
                        } else {
                            saleTime.line3 = "--";
                        }
                    }
                    // Only empty slots are filled, so a timeline already present is kept rather
                    // than replaced by this response.
                    if (infos[0] == null) {
                        infos[0] = buyTime;
                    }
                    if (infos[1] == null) {
                        infos[1] = saleTime;
                    }
                    // Both are called, but each checks currentTab, so only the visible tab's
                    // timeline is written; for a tab value other than 1 or 2 both pass, and the
                    // sell text, written second, stays.
                    bindBuyLines();
                    bindSellLines();
                } catch (Throwable t) {
                    Logger2.error(t);
                }
            }


            // On error the slot stays null, so the next refreshView for that tab requests again.
            @Override
            public void onError(VolleyError error) {
            }
        });

    }

    /**
     * Binds when the current tab's slot is cached; otherwise it starts a request and binds empty
     * text until the response arrives.
     */
    private void refreshView() {
        switch (currentTab) {
            case 1:
                if (timeInfos[0] == null) {
                    loadData();
                } else {
                    bindBuyLines();
                }
                // Runs in both branches, so while a load is pending the bottom row shows empty
                // strings rather than the other tab's values.
                bindBuyLines();
                break;
            case 2:
                if (timeInfos[1] == null) {
                    loadData();
                } else {
                    bindSellLines();
                }
                bindSellLines();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the fixed buy step labels and the slot 0 lines; skipped on the sell tab, so a late
     * response cannot overwrite the sell view.
     */
    final void bindBuyLines() {
        if (currentTab != 2) {
            mLineTopOne.setText("买入提交");
            mLineTopTwo.setText("确认份额");
            mLineTopThree.setText("查询收益");
            // Null while the request is pending or after it failed, so the bottom row is blanked.
            if (timeInfos[0] == null) {
                mLineBottomOne.setText("");
                mLineBottomTwo.setText("");
                mLineBottomThree.setText("");
            } else {
                mLineBottomOne.setText(timeInfos[0].line1);
                mLineBottomTwo.setText(timeInfos[0].line2);
                mLineBottomThree.setText(timeInfos[0].line3);
            }
        }
    }

    /**
     * Mirrors bindBuyLines for slot 1 with the sell labels; skipped while the buy tab is selected.
     */
    final void bindSellLines() {
        if (currentTab != 1) {
            mLineTopOne.setText("卖出提交");
            mLineTopTwo.setText("确认份额");
            mLineTopThree.setText("资金到账");
            if (timeInfos[1] == null) {
                mLineBottomOne.setText("");
                mLineBottomTwo.setText("");
                mLineBottomThree.setText("");
            } else {
                mLineBottomOne.setText(timeInfos[1].line1);
                mLineBottomTwo.setText(timeInfos[1].line2);
                mLineBottomThree.setText(timeInfos[1].line3);
            }
        }
    }

}
