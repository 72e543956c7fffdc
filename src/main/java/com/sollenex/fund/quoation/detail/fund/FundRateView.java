/*
 * Builds a fee and timing panel for one fund, in a buy mode (tradeType 0) or a sell mode
 * (tradeType 1). The constructor inflates the layout, looks up its views and sets labels for the
 * chosen mode, then binds the TradeTime widget to the fund code and product type. showRates later
 * fills the rate rows from a FundRates result. Each show helper clears its container, hides its
 * section when the table is null or empty, and otherwise adds one row per RateTable. The
 * right-hand text of each row comes from buildRateText. showTradeTime and setTimeExplain update
 * the timing part on their own.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.binaryfork.spanny.Spanny;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.fund.FundCompany;
import com.sollenex.fund.commonlib.model.fund.FundRates;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.widget.TradeTime;

/**
 * rootView is the root of the inflated panel, and every other view field is looked up inside it.
 */
public final class FundRateView {
    View rootView;
    protected TradeTime tradeTimeView;
    protected TextView tradeTimeTitle;
    protected TextView subTitleOne;
    protected TextView subTitleTwo;
    protected TextView subTitleThree;
    protected LinearLayout tradeItemContainer;
    protected LinearLayout tradeTimeLayout;
    protected TextView rateFirstTitle;
    protected LinearLayout rateFirstContainer;
    protected TextView rateFirstExplain;
    protected LinearLayout rateFirstLayout;
    protected TextView rateTitle;
    protected TextView subTitleLeft;
    protected TextView subTitleRight;
    protected LinearLayout rateItemContainer;
    protected TextView rateExplain;
    protected LinearLayout rateLayout;
    protected LinearLayout fundHoldingRateItemContainer;
    protected TextView fundHoldingRateExplain;
    protected LinearLayout fundHoldingRateLayout;
    protected TextView tips;
    WindowController windowController;
    String fundCode;
    /**
     * 0 selects the buy labels and rate tables and 1 the sell ones. Any other value leaves the
     * layout's own labels in place and makes showRates and showTradeTime add no rows.
     */
    int tradeType;
    String fundName;
    /**
     * The product type is derived once from fundCode in the constructor and tested with
     * ProductBatch's type checks.
     */
    String fundCategory;
    String timeExplain;

    /**
     * Always stores the text, but pushes it into the timing widget only in buy mode and only when
     * ProductBatch reports the category as Mf or Fiscal type. In other cases the value is kept but
     * not shown.
     */
    public final void setTimeExplain(String timeExplain) {
        this.timeExplain = timeExplain;
        if (tradeType == 0 && (ProductBatch.isMfType(this.fundCategory) || ProductBatch.isFiscalType(this.fundCategory))) {
            tradeTimeView.setLockDay(timeExplain);
        }
    }

    public FundRateView(WindowController windowController, String fundCode, int tradeType, String fundName) {
        this.windowController = windowController;
        this.fundCode = fundCode;
        this.tradeType = tradeType;
        this.fundName = fundName;
        // This must be set before the mode branches below, because both branches test
        // fundCategory.
        fundCategory = ProductBatch.getProductType(this.fundCode);
        rootView = ViewInflater.inflate(R.layout.fund_rate_v2, null);


        tradeTimeView = (TradeTime) rootView.findViewById(R.id.trade_time);
        tradeTimeTitle = (TextView) rootView.findViewById(R.id.trade_time_title);
        subTitleOne = (TextView) rootView.findViewById(R.id.sub_title_one);
        subTitleTwo = (TextView) rootView.findViewById(R.id.sub_title_two);
        subTitleThree = (TextView) rootView.findViewById(R.id.sub_title_three);
        tradeItemContainer = (LinearLayout) rootView.findViewById(R.id.trade_item_container);
        tradeTimeLayout = (LinearLayout) rootView.findViewById(R.id.trade_time_layout);
        rateFirstTitle = (TextView) rootView.findViewById(R.id.rate_frist_title);
        rateFirstContainer = (LinearLayout) rootView.findViewById(R.id.rate_first_container);
        rateFirstExplain = (TextView) rootView.findViewById(R.id.rate_first_explain);
        rateFirstLayout = (LinearLayout) rootView.findViewById(R.id.rate_frist_layout);
        rateTitle = (TextView) rootView.findViewById(R.id.rate_title);
        subTitleLeft = (TextView) rootView.findViewById(R.id.sub_title_left);
        subTitleRight = (TextView) rootView.findViewById(R.id.sub_title_right);
        rateItemContainer = (LinearLayout) rootView.findViewById(R.id.rate_item_container);
        rateExplain = (TextView) rootView.findViewById(R.id.rate_explain);
        rateLayout = (LinearLayout) rootView.findViewById(R.id.rate_layout);
        fundHoldingRateItemContainer = (LinearLayout) rootView.findViewById(R.id.fund_holding_rate_item_container);
        fundHoldingRateExplain = (TextView) rootView.findViewById(R.id.fund_holding_rate_explain);
        fundHoldingRateLayout = (LinearLayout) rootView.findViewById(R.id.fund_holding_rate_layout);
        tips = (TextView) rootView.findViewById(R.id.tips);

        // Buy mode shows the holding-rate section and labels the columns amount and rate. The
        // explanation is a fixed formula string: for example, an amount of 1000 at a rate of 1.5%
        // gives a net amount of 1000 / 1.015 ≈ 985.22 and a fee of about 14.78.
        if (tradeType == 0) {
            fundHoldingRateLayout.setVisibility(View.VISIBLE);
            tradeTimeTitle.setText("买入确认时间");
            subTitleOne.setText("基金");
            subTitleTwo.setText("确认份额");
            subTitleThree.setText("查询收益");
            rateTitle.setText("买入费率");
            subTitleLeft.setText("金额");
            rateExplain.setText("申购费计算方法如下：\n" +
                    "净申购金额 = 申购金额 /（1 + 申购费率）\n" +
                    "申购费用 = 申购金额 - 净申购金额");
            subTitleRight.setText("费率");
            tradeTimeView.setTitleText("买入流程");
            String productType = ProductBatch.getProductType(fundCode);
            tradeTimeView.bindFund(fundCode, "", productType, windowController);
            // The tab type is 1 here and 2 in the sell branch, which distinguishes the two modes
            // for the TradeTime widget.
            tradeTimeView.setTabType((byte) 1);
            if (!FormatUtils.isEmpty(timeExplain)) {
                tradeTimeView.setLockDay(timeExplain);
            }
            // Fiscal-type funds get no buy-side timing explanation.
            if (!ProductBatch.isFiscalType(fundCategory)) {
                tradeTimeView.setExplainText(ResourceHelper.getString(R.string.fund_rate_buy_trade_time_explain));
            }

            // Returning here keeps the sell branch from running, so the two branches are
            // exclusive.
            return;
        }
        if (tradeType == 1) {
            // In sell mode the holding-rate section is hidden, since showRates never fills it for
            // tradeType 1. The columns become holding period and rate.
            fundHoldingRateLayout.setVisibility(View.GONE);
            tradeTimeTitle.setText("卖出确认时间");
            subTitleOne.setText("基金");
            subTitleTwo.setText("赎回确认");
            subTitleThree.setText("资金到账");
            rateTitle.setText("卖出费率");
            subTitleLeft.setText("持有期限");
            subTitleRight.setText("费率");
            rateExplain.setText(ResourceHelper.getString(R.string.sale_tip));
            // For Mf and Fiscal product types, the sale tip under the rate table is hidden.
            if (ProductBatch.isMfType(ProductBatch.getProductType(fundCode)) || ProductBatch.isFiscalType(ProductBatch.getProductType(fundCode))) {
                rateExplain.setVisibility(View.GONE);
            }
            tradeTimeView.setTitleText("卖出流程");
            String productType = ProductBatch.getProductType(fundCode);
            tradeTimeView.bindFund(fundCode, "", productType, windowController);
            tradeTimeView.setTabType((byte) 2);
            // Fiscal types use their own sale-timing explanation, and all other types share the
            // general one.
            if (ProductBatch.isFiscalType(fundCategory)) {
                tradeTimeView.setExplainText(ResourceHelper.getString(R.string.fiscal_sale_trade_time_explain));
            } else {
                tradeTimeView.setExplainText(ResourceHelper.getString(R.string.fund_rate_sale_trade_time_explain));
            }
        }
    }

    /**
     * A null result leaves every section exactly as it was.
     */
    public final void showRates(FundRates result) {
        if (result == null) {
            return;
        }
        try {
            Float.parseFloat(result.discount);
        } catch (Exception e) {
            Logger2.d(e);
        }
        // Buy mode fills three sections. declareRateTable goes into the main rate list and
        // subscribeRateTable into the first-rate list, each with its own discount. otherRateTable
        // goes into the holding section with no discount.
        if (tradeType == 0) {
            // A null or non-numeric declareDiscount or subscribeDiscount is logged and treated as
            // no discount (1.0).
            showDeclareRates(parseDiscount(result.declareDiscount), result.declareRateTable);
            showRateFirstItems(parseDiscount(result.subscribeDiscount), result.subscribeRateTable);
            showHoldingRates(result.otherRateTable);
        } else if (tradeType == 1) {
            // Sell mode writes into the same rateItemContainer that the buy-mode declare rates
            // use, with no discount.
            showWithdrawRates(result.withdrawRateTable);
        }
    }

    /**
     * Float.parseFloat throws NullPointerException on null and NumberFormatException on
     * non-numeric text, and catching Exception covers both. For example, "0.8" gives 0.8f and
     * "abc" gives 1.0f.
     */
    private static float parseDiscount(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            Logger2.d(e);
            return 1.0f;
        }
    }

    /**
     * Package-private. It clears the container first, so repeated calls show at most one row. A
     * null fundTime hides the whole timing section.
     */
    void showTradeTime(FundCompany.FundTime fundTime) {
        tradeItemContainer.removeAllViews();

        if (fundTime == null) {
            tradeTimeLayout.setVisibility(View.GONE);
            return;
        } else {
            tradeTimeLayout.setVisibility(View.VISIBLE);
        }
        View item = null;

        if (tradeType == 0) {
            // Day counts are shown as T+n strings. For example, buy_confirm_date 1 and
            // all_buy_days 2 give "T+1" and "T+2" beside the fund name.
            item = createTradeTimeItem(tradeItemContainer, fundName, "T+" + fundTime.buy_confirm_date, "T+" + fundTime.all_buy_days);
        } else if (tradeType == 1) {
            item = createTradeTimeItem(tradeItemContainer, fundName, "T+" + fundTime.sale_confirm_date, "T+" + fundTime.all_sale_days);
        }

        // item stays null when tradeType is neither 0 nor 1, which leaves the section visible but
        // empty.
        if (item != null) {
            tradeItemContainer.addView(item);
        }
    }

    /**
     * Holding rates always pass 1.0f, so buildRateText never shows a struck-through price for
     * them.
     */
    private void showHoldingRates(FundRates.RateTable[] rateTables) {
        fundHoldingRateItemContainer.removeAllViews();

        if (rateTables == null || rateTables.length == 0) {
            fundHoldingRateLayout.setVisibility(View.GONE);
        } else {
            fundHoldingRateLayout.setVisibility(View.VISIBLE);
            for (FundRates.RateTable r : rateTables) {
                CharSequence text = buildRateText(1.0f, r);
                View rateItem = createRateItem(fundHoldingRateItemContainer, r.name, text);
                fundHoldingRateItemContainer.addView(rateItem);
            }
        }
    }

    /**
     * This method shares rateItemContainer and rateLayout with showWithdrawRates, so whichever
     * runs last decides what the section shows.
     */
    private void showDeclareRates(float discount, FundRates.RateTable[] rateTables) {
        rateItemContainer.removeAllViews();

        if (rateTables == null || rateTables.length == 0) {
            rateLayout.setVisibility(View.GONE);
        } else {
            rateLayout.setVisibility(View.VISIBLE);
            for (FundRates.RateTable r : rateTables) {
                CharSequence text = buildRateText(discount, r);
                View rateItem = createRateItem(rateItemContainer, r.name, text);
                rateItemContainer.addView(rateItem);
            }
        }
    }

    /**
     * Follows the same pattern for the first-rate section: clear it, hide it on a null or empty
     * table, and otherwise add one row per entry with the subscribe discount applied.
     */
    private void showRateFirstItems(float discount, FundRates.RateTable[] rateTables) {
        rateFirstContainer.removeAllViews();

        if (rateTables == null || rateTables.length == 0) {
            rateFirstLayout.setVisibility(View.GONE);
        } else {
            rateFirstLayout.setVisibility(View.VISIBLE);
            for (FundRates.RateTable r : rateTables) {
                CharSequence text = buildRateText(discount, r);
                View rateItem = createRateItem(rateFirstContainer, r.name, text);
                rateFirstContainer.addView(rateItem);
            }
        }
    }

    private void showWithdrawRates(FundRates.RateTable[] rateTables) {
        rateItemContainer.removeAllViews();

        if (rateTables == null || rateTables.length == 0) {
            rateLayout.setVisibility(View.GONE);
        } else {
            rateLayout.setVisibility(View.VISIBLE);
            for (FundRates.RateTable r : rateTables) {
                CharSequence text = buildRateText(1.0f, r);
                View rateItem = createRateItem(rateItemContainer, r.name, text);
                rateItemContainer.addView(rateItem);
            }
        }
    }

    private static View createRateItem(ViewGroup container, CharSequence left, CharSequence right) {
        // attachToRoot is false, so the row takes the container's layout params without being
        // added, and the caller adds it. Both TextViews are looked up inside the row only, so the
        // ids do not clash with the panel's own sub_title views.
        View item = ViewInflater.inflate(R.layout.fund_buy_rate_item, container, false);
        TextView tv = (TextView) item.findViewById(R.id.sub_title_left);
        tv.setText(left);
        tv = (TextView) item.findViewById(R.id.sub_title_right);
        tv.setText(right);
        return item;
    }

    private static View createTradeTimeItem(ViewGroup container, CharSequence left, CharSequence center, CharSequence right) {
        View item = ViewInflater.inflate(R.layout.fund_trade_time_item, container, false);
        TextView tv = (TextView) item.findViewById(R.id.sub_title_one);
        tv.setText(left);
        tv = (TextView) item.findViewById(R.id.sub_title_two);
        tv.setText(center);
        tv = (TextView) item.findViewById(R.id.sub_title_three);
        tv.setText(right);
        // Hides the row's own divider view.
        item.findViewById(R.id.line).setVisibility(View.GONE);
        return item;
    }

    /**
     * Picks the fee text by value: 0 means fee-free, values up to 2 are shown as percentages, and
     * larger values as a flat amount per transaction. For example, value 1.5 with discount 0.1
     * gives a struck, grey, size-12 "1.5%" followed by a highlighted 0.15 percent figure. Value
     * 1.5 with discount 1.0 gives a plain "1.5%", and value 5 gives the amount with the
     * per-transaction unit.
     */
    private Spanny buildRateText(float discount, FundRates.RateTable item) {
        Spanny buffer = new Spanny();

        // The float comparison is exact, so only a value of exactly 0.0 counts as fee-free. The
        // highlight colour is applied in buy mode only.
        if (item.value == 0.0f) {
            if (tradeType == 0) {
                buffer.append("免手续费", new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)));
            } else {
                buffer.append("免手续费");
            }
        } else {
            if (item.value <= 2.0f) {
                // The discount test is exact, so only a discount of exactly 1.0f, which is also
                // the parseDiscount fallback, skips the strike-through. "%%" in the format string
                // produces a literal percent sign.
                if (discount != 1.0f && item.value <= 2.0f) {
                    buffer.append(String.format("%s%%",
                            FormatUtils.formatNumberDefault(item.value, true)),
                            new StrikethroughSpan(),
                            new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level3_color)), new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12)));

                    buffer.append("  ");
                    buffer.append(
                            String.format("%s%% ", FormatUtils.formatNumberDefault(item.value * discount, true)),
                            new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)));
                } else {
                    buffer.append(String.format("%s%%", FormatUtils.formatNumberDefault(item.value, true)));
                }
            } else {
                // Values above 2 are never scaled by the discount.
                buffer.append(
                        String.format("%s元/笔", FormatUtils.formatNumberDefault(item.value, true)),
                        new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level1_color)));
            }
        }

        return buffer;
    }
}
