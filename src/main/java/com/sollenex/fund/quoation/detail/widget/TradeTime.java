/*
 * Card showing trade timing as three columns (submit, confirm, settle or query) for a buy tab and
 * a sell tab. bindFund stores product code, name, type and window controller, picks the
 * explanation text by product type, and renders the current tab. setTabType switches tabs. Row
 * text comes from one trade-date request whose response fills both the buy and the sell row, which
 * are cached in rows. Each render method draws only while its own tab is current. Tapping the rule
 * area opens a detail page chosen by product type.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.TradeTimeRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.quoation.detail.group.GroupPageContract;

import java.util.Date;

/**
 * 资金到账方式和规则 view
 */
public class TradeTime extends LinearLayout {
    /**
     * Sent as key_name in the bundle for the page opened from the rule area.
     */
    public String fundName;
    public GroupPageContract.PageHost callback;
    TextView titleView;
    TextView subTitleView;
    ImageView titleArrow;
    LinearLayout ruleContainer;
    TextView lineTopOne;
    TextView lineBottomOne;
    TextView lineTopTwo;
    TextView lineBottomTwo;
    TextView lineTopThree;
    TextView lineBottomThree;
    TextView explainView;
    /**
     * Read in two places: bindFund uses it to pick the explanation text for fiscal types, and the
     * click handler sends it as key_lock_day.
     */
    String lockDay;
    /**
     * Index 0 holds the buy row, index 1 the sell row. Both stay null until a response is parsed,
     * and a filled slot is never replaced.
     */
    TradeTimeRow[] rows = new TradeTimeRow[2];
    String fundType;
    String fundCode;
    /**
     * Stays null until bindFund runs, and while it is null, taps on the rule area do nothing.
     */
    WindowController windowController;
    // 1: buy tab, 2: sell tab
    byte tabType = 1;

    public TradeTime(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public TradeTime(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * The three bottom lines are cast to DINTextView, so the layout must declare them as that type
     * or inflation-time binding throws. The ids come from the commonlib R imported above.
     */
    private void bindViews(View view) {
        titleView = view.findViewById(R.id.title);
        subTitleView = view.findViewById(R.id.sub_title);
        titleArrow = view.findViewById(R.id.title_arrow);
        ruleContainer = view.findViewById(R.id.show_rule_container);
        lineTopOne = view.findViewById(R.id.line_top_one);
        lineBottomOne = (DINTextView) view.findViewById(R.id.line_bottom_one);
        lineTopTwo = view.findViewById(R.id.line_top_two);
        lineBottomTwo = (DINTextView) view.findViewById(R.id.line_bottom_two);
        lineTopThree = view.findViewById(R.id.line_top_three);
        lineBottomThree = (DINTextView) view.findViewById(R.id.line_bottom_three);
        explainView = view.findViewById(R.id.explain);
    }

    /**
     * The value is stored even when empty, so later bindFund calls and taps see it. Only a
     * non-empty value rewrites the explanation text at once.
     */
    public final void setLockDay(String lockDay) {
        this.lockDay = lockDay;
        if (StringUtils.isEmpty(lockDay)) {
            return;
        }
        explainView.setText(String.format(
                ResourceHelper.getString(R.string.fiscal_rate_trade_time_explain),
                lockDay));
    }

    /**
     * The click handler reads product fields when tapped, not when created, so bindFund may run
     * after inflation.
     */
    private void inflateLayout() {
        setOrientation(LinearLayout.VERTICAL);
        ViewInflater.inflate(R.layout.trade_time_layout, this);
        bindViews(this);
        ruleContainer.setOnClickListener((v) -> {
            if (windowController == null) {
                return;
            }
            // Branches are tested in order. Fund, plan and the isMfType group each log an event
            // and open page id 114, except plan, which opens 115. Fiscal logs nothing and adds the
            // lock day. A type matching none of them does nothing.
            if (ProductBatch.isFundType(fundType)) {
                DJEvent event = new DJEvent(10700, 15);
                EventTracker.getInstance().track(event);
                Bundle bundle = new Bundle();
                bundle.putString("key_code", fundCode);
                bundle.putString("key_name", fundName);
                UrlRouter.getInstance().openPageId(windowController, 114, bundle);
            } else if (ProductBatch.isPlanType(fundType)) {
                DJEvent event = new DJEvent(10710, 7);
                EventTracker.getInstance().track(event);
                Bundle bundle = new Bundle();
                bundle.putString("key_code", fundCode);
                bundle.putString("key_name", fundName);
                UrlRouter.getInstance().openPageId(windowController, 115, bundle);
            } else if (ProductBatch.isMfType(fundType)) {
                DJEvent event = new DJEvent(10730, 8);
                EventTracker.getInstance().track(event);
                Bundle bundle = new Bundle();
                bundle.putString("key_code", fundCode);
                bundle.putString("key_name", fundName);
                UrlRouter.getInstance().openPageId(windowController, 114, bundle);
            } else if (ProductBatch.isFiscalType(fundType)) {
                Bundle bundle = new Bundle();
                bundle.putString("key_code", fundCode);
                bundle.putString("key_name", fundName);
                bundle.putString("key_lock_day", lockDay);
                UrlRouter.getInstance().openPageId(windowController, 114, bundle);
            }
        });
    }

    /**
     * With no buy row cached this starts a request. The renderBuyRow call that follows in
     * renderByTabType then shows the top labels with blank bottoms until the response arrives.
     */
    private void ensureBuyRows() {
        if (rows[0] == null) {
            fetchTradeTime();
        } else {
            renderBuyRow();
        }
    }

    /**
     * Each call starts a new request. If tabs switch before the first reply, a second request can
     * go out, and the first reply to arrive fills the empty slots.
     */
    private void fetchTradeTime() {
        ApiSubscriber callback = new ApiSubscriber() {
            @Override
            public final void onNext(Object value) {
                // Any failure in parsing, including a wrong response type or null data, is caught
                // and logged below. The rows then stay null and the blanks remain.
                TradeTimeRsp data = (TradeTimeRsp) value;
                try {
                    // The dates are built from millisecond timestamps even when a field is zero or
                    // negative. They are only formatted when the matching field is positive.
                    Date buyQueryDate = new Date(data.buy_query_date);
                    Date buyConfirmDate = new Date(data.buy_confirm_date);
                    Date saleQueryDate = new Date(data.sale_query_date);
                    Date saleConfirmDate = new Date(data.sale_confirm_date);
                    TradeTimeRow buyRow = new TradeTimeRow();
                    TradeTimeRow sellRow = new TradeTimeRow();
                    // Fund and isMfType products: each text is the month-day date followed by the
                    // weekday placed into trade_time_week. A non-positive timestamp shows "--".
                    if (ProductBatch.isMfType(fundType) || ProductBatch.isFundType(fundType)) {
                        buyRow.title = ResourceHelper.getString(R.string.trade_time_buy_now);
                        if (data.buy_confirm_date > 0) {
                            buyRow.confirmText =
                                    DateUtils.formatDate(buyConfirmDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.buy_confirm_date));
                        } else {
                            buyRow.confirmText = "--";
                        }
                        if (data.buy_query_date > 0) {
                            buyRow.queryText =
                                    DateUtils.formatDate(buyQueryDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.buy_query_date));
                        } else {
                            buyRow.queryText = "--";
                        }

                        sellRow.title = ResourceHelper.getString(R.string.trade_time_sale_now);
                        if (data.sale_confirm_date > 0) {
                            sellRow.confirmText =
                                    DateUtils.formatDate(saleConfirmDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.sale_confirm_date));
                        } else {
                            sellRow.confirmText = "--";
                        }
                        if (data.sale_query_date > 0) {
                            sellRow.queryText =
                                    DateUtils.formatDate(saleQueryDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.sale_query_date));
                        } else {
                            sellRow.queryText = "--";
                        }
                    } else if (ProductBatch.isPlanType(fundType)) {
                        buyRow.title = ResourceHelper.getString(R.string.trade_time_buy_now);
                        if (data.buy_confirm_date > 0) {
                            buyRow.confirmText =
                                    DateUtils.formatDate(buyConfirmDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.buy_confirm_date))
                                            + "\n持仓基金全部确认";
                        } else {
                            buyRow.confirmText = "--";
                        }
                        if (data.buy_query_date > 0) {
                            buyRow.queryText =
                                    DateUtils.formatDate(buyQueryDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.buy_query_date))
                                            + "\n全部更新";
                        } else {
                            buyRow.queryText = "--";
                        }

                        sellRow.title = ResourceHelper.getString(R.string.trade_time_sale_now);
                        if (data.sale_confirm_date > 0) {
                            sellRow.confirmText =
                                    DateUtils.formatDate(saleConfirmDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.sale_confirm_date))
                                            + "\n持仓基金全部确认";
                        } else {
                            sellRow.confirmText = "--";
                        }
                        if (data.sale_query_date > 0) {
                            sellRow.queryText =
                                    DateUtils.formatDate(saleQueryDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.sale_query_date))
                                            + "\n全部到账";
                        } else {
                            sellRow.queryText = "--";
                        }
                    } else if (ProductBatch.isFiscalType(fundType)) {
                        //如果是理财，展示规则需要对应修改
                        buyRow.title = ResourceHelper.getString(R.string.trade_time_buy_now);
                        if (data.buy_confirm_date > 0) {
                            buyRow.confirmText =
                                    DateUtils.formatDate(buyConfirmDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.buy_confirm_date));
                        } else {
                            buyRow.confirmText = "--";
                        }
                        //持有天数到账时间
                        if (data.withdraw_date > 0) {
                            buyRow.queryText =
                                    DateUtils.formatDate(new Date(data.withdraw_date), DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.withdraw_date));
                        } else {
                            buyRow.queryText = "--";
                        }

                        sellRow.title = ResourceHelper.getString(R.string.trade_time_sale_now);
                        if (data.sale_confirm_date > 0) {
                            sellRow.confirmText =
                                    DateUtils.formatDate(saleConfirmDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.sale_confirm_date));
                        } else {
                            sellRow.confirmText = "--";
                        }
                        if (data.sale_query_date > 0) {
                            sellRow.queryText =
                                    DateUtils.formatDate(saleQueryDate, DateUtils.patternMonthDay)
                                            + String.format(ResourceHelper.getString(R.string.trade_time_week), DateUtils.getChineseWeekday(data.sale_query_date));
                        } else {
                            sellRow.queryText = "--";
                        }
                    }
                    // Only empty slots are filled, so rows cached from an earlier response are
                    // kept when a later response arrives.
                    if (rows[0] == null) {
                        rows[0] = buyRow;
                    }
                    if (rows[1] == null) {
                        rows[1] = sellRow;
                    }
                    // Both render calls run, but each returns early unless its tab is current, so
                    // only the visible tab is redrawn.
                    renderBuyRow();
                    renderSellRow();
                } catch (Throwable throwable) {
                    Logger2.d(throwable);
                }
            }
        };
        FundCore.getInstance().getTradeApi().getTradeDate(fundType, fundCode, callback);
    }

    /**
     * Sell-side mirror of ensureBuyRows. Since one response fills both rows, a buy-tab fetch
     * usually leaves this with nothing to request.
     */
    private void ensureSellRows() {
        if (rows[1] == null) {
            fetchTradeTime();
        } else {
            renderSellRow();
        }
    }

    /**
     * For fiscal types, a lock day set earlier gives the formatted explanation, and otherwise the
     * unknown-time text is used. A non-empty setLockDay after this still rewrites the text.
     */
    public final void bindFund(
            String fundCode,
            String fundName,
            String fundType,
            WindowController windowController
    ) {
        this.fundCode = fundCode;
        this.fundType = fundType;
        this.fundName = fundName;
        this.windowController = windowController;
        if (ProductBatch.isPlanType(fundType)) {
            explainView.setText(R.string.plan_rate_trade_time_explain);
        } else if (ProductBatch.isFiscalType(fundType)) {
            if (!StringUtils.isEmpty(lockDay)) {
                explainView.setText(String.format(ResourceHelper.getString(R.string.fiscal_rate_trade_time_explain), lockDay));
            } else {
                explainView.setText(R.string.fiscal_unknown_trade_time_explain);
            }
        } else {
            explainView.setText(R.string.fund_rate_buy_trade_time_explain);
        }
        // With the default tab 1, the first bind is what starts the trade-date request.
        renderByTabType();
    }

    /**
     * Empty text is ignored. Otherwise the text replaces the one chosen by bindFund or setLockDay
     * until either runs again.
     */
    public final void setExplainText(String text) {
        if (!StringUtils.isEmpty(text)) {
            explainView.setVisibility(VISIBLE);
            explainView.setText(text);
        }
    }

    /**
     * Turns the header into a plain title. The rule area is disabled, so taps no longer open a
     * page, and the subtitle and arrow are hidden.
     */
    public final void setTitleText(String text) {
        ruleContainer.setEnabled(false);
        titleView.setText(text);
        subTitleView.setVisibility(GONE);
        titleArrow.setVisibility(GONE);
    }

    /**
     * Values other than 1 and 2 are stored but draw nothing and start no request.
     */
    public final void setTabType(byte tabType) {
        this.tabType = tabType;
        renderByTabType();
    }

    /**
     * When the row is already cached, the ensure call draws it and the render call draws it again
     * with the same values.
     */
    private void renderByTabType() {
        switch (this.tabType) {
            case 1:
                ensureBuyRows();
                renderBuyRow();
                break;
            case 2:
                ensureSellRows();
                renderSellRow();
                break;
            default:
                break;
        }
    }

    /**
     * Fiscal products label the second and third columns differently. With no buy row yet, the top
     * labels are still set and the bottom lines are cleared.
     */
    final void renderBuyRow() {
        if (tabType == 2) {
            return;
        }
        if (ProductBatch.isFiscalType(fundType)) {
            lineTopOne.setText("买入提交");
            lineTopTwo.setText("产品起息");
            lineTopThree.setText("到期日 可赎回");
        } else {
            lineTopOne.setText("买入提交");
            lineTopTwo.setText("确认份额");
            lineTopThree.setText("查询收益");
        }
        if (rows[0] == null) {
            lineBottomOne.setText("");
            lineBottomTwo.setText("");
            lineBottomThree.setText("");
            return;
        }
        lineBottomOne.setText(rows[0].title);
        lineBottomTwo.setText(rows[0].confirmText);
        lineBottomThree.setText(rows[0].queryText);
    }

    /**
     * The sell labels are the same for every product type. The bottoms stay blank until rows[1] is
     * filled.
     */
    final void renderSellRow() {
        if (tabType == 1) {
            return;
        }
        lineTopOne.setText("卖出提交");
        lineTopTwo.setText("确认份额");
        lineTopThree.setText("资金到账");
        if (rows[1] == null) {
            lineBottomOne.setText("");
            lineBottomTwo.setText("");
            lineBottomThree.setText("");
            return;
        }
        lineBottomOne.setText(rows[1].title);
        lineBottomTwo.setText(rows[1].confirmText);
        lineBottomThree.setText(rows[1].queryText);
    }

    /**
     * Text for one tab: title goes in the first column, confirmText in the second, and queryText
     * in the third, under the labels set by the render methods.
     */
    public static final class TradeTimeRow {
        public String title;
        public String confirmText;
        public String queryText;
    }
}
