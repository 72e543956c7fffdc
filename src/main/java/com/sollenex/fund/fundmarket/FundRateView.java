/*
 * Builds and fills one side of a fund's trading rules, buy or sell, as chosen by the type passed
 * at construction. The constructor inflates the shared layout and sets that side's static labels
 * and its TradeTime widget. fillRates and fillTradeTime later rebuild the rate rows and the
 * confirmation-time row from server data. Rows come from two small factory helpers, and
 * buildRateText turns each rate value into styled text; where a discount applies, it shows the
 * original rate struck through next to the discounted one. Both fill methods clear their
 * containers first, so calling them again replaces rows instead of appending.
 */
package com.sollenex.fund.fundmarket;

import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.android.foundation.c.Logger2;
import com.binaryfork.spanny.Spanny;
import com.sollenex.fund.R;
import com.sollenex.fund.model.db.FundCompany;
import com.sollenex.fund.model.db.FundRates;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.tradetime.TradeTime;
import com.sollenex.fund.utils.StringUtil;

public class FundRateView {
    public static final int TYPE_BUY = 0;
    public static final int TYPE_SALE = 1;
    @BindView(R.id.rate_item_container)
    LinearLayout mRateItemContainer;
    @BindView(R.id.rateExplain)
    TextView mRateExplain;
    @BindView(R.id.rate_layout)
    LinearLayout mRateLayout;
    @BindView(R.id.fund_holding_rate_item_container)
    LinearLayout mFundHoldingRateItemContainer;
    @BindView(R.id.fundHoldingRateExplain)
    TextView mFundHoldingRateExplain;
    @BindView(R.id.fund_holding_rate_layout)
    LinearLayout mFundHoldingRateLayout;
    @BindView(R.id.mRateTitle)
    TextView mRateTitle;
    @BindView(R.id.mSubTitleLeft)
    TextView mSubTitleLeft;
    @BindView(R.id.mSubTitleRight)
    TextView mSubTitleRight;
    @BindView(R.id.mTradeTimeTitle)
    TextView mTradeTimeTitle;
    @BindView(R.id.mSubTitleOne)
    TextView mSubTitleOne;
    @BindView(R.id.mSubTitleTwo)
    TextView mSubTitleTwo;
    @BindView(R.id.mSubTitleThree)
    TextView mSubTitleThree;
    @BindView(R.id.mTradeTime)
    TradeTime mTradeTime;
    @BindView(R.id.mTradeItemContainer)
    LinearLayout mTradeItemContainer;
    @BindView(R.id.mTradeTimeLayout)
    LinearLayout mTradeTimeLayout;
    @BindView(R.id.mRateFristTitle)
    TextView mRateFristTitle;
    @BindView(R.id.mRateFirstContainer)
    LinearLayout mRateFirstContainer;
    @BindView(R.id.mRateFirstExplain)
    TextView mRateFirstExplain;
    @BindView(R.id.mRateFristLayout)
    LinearLayout mRateFristLayout;
    /**
     * The inflated root; the owning pager adds and removes this view directly.
     */
    View view;
    /**
     * Only TYPE_BUY and TYPE_SALE are handled; any other value keeps the layout's own labels, and
     * the fill methods then add no rows.
     */
    int type;
    /**
     * Shown as the first column of the trade-time row, not as a header.
     */
    String title;
    String code;
    PageContext host;

    public FundRateView(PageContext host, String code, int type, String title) {
        this.host = host;
        this.code = code;
        this.type = type;
        this.title = title;
        view = ViewInflater.inflate(R.layout.fund_rate_item, null);
        ButterKnife.bind(this, view);
        // The literals 0 and 1 equal TYPE_BUY and TYPE_SALE.
        if (this.type == 0) {
            // Made visible here, but fillRates hides it again when otherRateTable is null or
            // empty.
            mFundHoldingRateLayout.setVisibility(View.VISIBLE);
            mTradeTimeTitle.setText("买入确认时间");
            mSubTitleOne.setText("基金");
            mSubTitleTwo.setText("确认份额");
            mSubTitleThree.setText("查询收益");
            mRateTitle.setText("买入费率");
            mSubTitleLeft.setText("金额");
            // The buy explanation gives the fee formula: for example, an amount of 1000 at a 1.5%
            // rate gives a net amount of 1000 / 1.015 ≈ 985.22 and a fee of about 14.78.
            mRateExplain.setText("申购费计算方法如下：\n净申购金额 = 申购金额 /（1 + 申购费率）\n申购费用 = 申购金额 - 净申购金额");
            mSubTitleRight.setText("费率");
            mTradeTime.setTitle("买入流程");
            mTradeTime.setFund(code, "", "fund", host);
            // Buy passes trade type 1 here and sell passes 2; both sides give the widget the same
            // code and host.
            mTradeTime.setTradeType((byte) 1);
            mTradeTime.setTip(ResourceHelper.getString(R.string.trade_time_buy_ddl));
        } else if (this.type == 1) {
            // Sell never shows this extra rate block, and fillRates never touches it for this
            // type.
            mFundHoldingRateLayout.setVisibility(View.GONE);
            mTradeTimeTitle.setText("卖出确认时间");
            mSubTitleOne.setText("基金");
            mSubTitleTwo.setText("赎回确认");
            mSubTitleThree.setText("资金到账");
            mRateTitle.setText("卖出费率");
            mSubTitleLeft.setText("持有期限");
            mSubTitleRight.setText("费率");
            mRateExplain.setText("");
            // Sell has no explanation, so the text is both cleared and hidden.
            mRateExplain.setVisibility(View.GONE);
            mTradeTime.setTitle("卖出流程");
            mTradeTime.setFund(code, "", "fund", host);
            mTradeTime.setTradeType((byte) 2);
            mTradeTime.setTip(ResourceHelper.getString(R.string.trade_time_sale_ddl));
        }
    }

    /**
     * A null rates object changes nothing and leaves any earlier rows in place.
     */
    public void fillRates(FundRates rates) {
        if (rates != null) {
            // The default of 1 means no discount; if the discount string is null or not a number,
            // the parse throws, the error is logged and rates show at full value.
            float discount = 1;
            try {
                discount = Float.parseFloat(rates.discount);
            } catch (Exception e) {
                Logger2.error(e);
            }
            // Buy fills three blocks: declareRateTable and subscribeRateTable with the discount,
            // and otherRateTable always at full value. Each block hides its whole layout when its
            // table is null or empty.
            if (type == TYPE_BUY) {
                FundRates.RateTable[] declareRateTable = rates.declareRateTable;
                // Clearing before the empty check means an empty table also removes rows left over
                // from a previous call.
                mRateItemContainer.removeAllViews();
                if (declareRateTable == null || declareRateTable.length == 0) {
                    mRateLayout.setVisibility(View.GONE);
                } else {
                    mRateLayout.setVisibility(View.VISIBLE);
                    for (FundRates.RateTable item : declareRateTable) {
                        View fundRateView = createTwoColumnItem(mRateItemContainer, item.name, buildRateText(discount, item));
                        mRateItemContainer.addView(fundRateView);
                    }
                }

                FundRates.RateTable[] subscribeRateTable = rates.subscribeRateTable;
                mRateFirstContainer.removeAllViews();
                if (subscribeRateTable == null || subscribeRateTable.length == 0) {
                    mRateFristLayout.setVisibility(View.GONE);
                } else {
                    mRateFristLayout.setVisibility(View.VISIBLE);
                    for (FundRates.RateTable item : subscribeRateTable) {
                        View fundRateView = createTwoColumnItem(mRateFirstContainer, item.name, buildRateText(discount, item));
                        mRateFirstContainer.addView(fundRateView);
                    }
                }
                FundRates.RateTable[] otherRateTable = rates.otherRateTable;
                mFundHoldingRateItemContainer.removeAllViews();
                if (otherRateTable == null || otherRateTable.length == 0) {
                    mFundHoldingRateLayout.setVisibility(View.GONE);
                } else {
                    mFundHoldingRateLayout.setVisibility(View.VISIBLE);
                    for (FundRates.RateTable item : otherRateTable) {
                        // Passing 1.0f makes buildRateText skip the struck-through discount form
                        // for these rows.
                        View fundRateView = createTwoColumnItem(mFundHoldingRateItemContainer, item.name, buildRateText(1.0f, item));
                        mFundHoldingRateItemContainer.addView(fundRateView);
                    }
                }
            } else if (type == TYPE_SALE) {
                // Sell uses only withdrawRateTable and fills the same container the buy side uses
                // for declareRateTable; it never applies the discount.
                FundRates.RateTable[] withdrawRateTable = rates.withdrawRateTable;
                mRateItemContainer.removeAllViews();
                if (withdrawRateTable == null || withdrawRateTable.length == 0) {
                    mRateLayout.setVisibility(View.GONE);
                } else {
                    mRateLayout.setVisibility(View.VISIBLE);
                    for (FundRates.RateTable item : withdrawRateTable) {
                        View fundRateView = createTwoColumnItem(mRateItemContainer, item.name, buildRateText(1.0f, item));
                        mRateItemContainer.addView(fundRateView);
                    }
                }
            }

        }
    }


    /**
     * A null fundTime hides the whole trade-time section. Otherwise one three-column row is built
     * from the title and then the confirm date and the total days, each prefixed with "T+"; for
     * example, buy_confirm_date 1 and all_buy_days 2 give "T+1" and "T+2".
     */
    void fillTradeTime(FundCompany.FundTime fundTime) {
        mTradeItemContainer.removeAllViews();
        if (fundTime == null) {
            mTradeTimeLayout.setVisibility(View.GONE);
        } else {
            mTradeTimeLayout.setVisibility(View.VISIBLE);
            View packageView = null;
            if (type == TYPE_BUY) {
                packageView = createThreeColumnItem(mTradeItemContainer, title, "T+" + fundTime.buy_confirm_date, "T+" + fundTime.all_buy_days);
            } else if (type == TYPE_SALE) {
                packageView = createThreeColumnItem(mTradeItemContainer, title, "T+" + fundTime.sale_confirm_date, "T+" + fundTime.all_sale_days);
            }
            // Null only when type is neither buy nor sell, which leaves the section visible but
            // empty.
            if (packageView != null) {
                mTradeItemContainer.addView(packageView);
            }
        }
    }

    private static View createTwoColumnItem(ViewGroup parent, CharSequence holdDays, CharSequence rate) {
        // Inflating with the parent but with attachToRoot false gives the row that parent's layout
        // params and leaves adding it to the caller.
        View view = ViewInflater.inflate(R.layout.fund_rate_double_item, parent, false);
        // These IDs are looked up inside the new row only, even though fields of this class are
        // bound to the same ID names in its own layout.
        TextView holdDaysTv = (TextView) view.findViewById(R.id.mSubTitleLeft);
        TextView rateTv = (TextView) view.findViewById(R.id.mSubTitleRight);
        holdDaysTv.setText(holdDays);
        rateTv.setText(rate);
        return view;
    }


    private static View createThreeColumnItem(ViewGroup parent, CharSequence first, CharSequence second, CharSequence third) {
        View view = ViewInflater.inflate(R.layout.fund_time_triple_item, parent, false);
        TextView tradeTimeOne = (TextView) view.findViewById(R.id.mSubTitleOne);
        TextView tradeTimeTwo = (TextView) view.findViewById(R.id.mSubTitleTwo);
        TextView tradeTimeThree = (TextView) view.findViewById(R.id.mSubTitleThree);
        tradeTimeOne.setText(first);
        tradeTimeTwo.setText(second);
        tradeTimeThree.setText(third);
        View divider = view.findViewById(R.id.divider);
        // The divider is hidden on every trade-time row.
        divider.setVisibility(View.GONE);
        return view;
    }

    /**
     * Picks one of four forms from item.value: 0 gives the fee-free label, colored only on the buy
     * side; above 2 gives a per-order fee in theme_red; any other value, negatives included, is a
     * percentage, shown plain when the discount is exactly 1.
     */
    private Spanny buildRateText(float discount, FundRates.RateTable item) {
        Spanny spanBuilder = new Spanny();
        if (item.value == 0) {
            if (type == 0) {
                spanBuilder.append("免手续费", new Object[]{new ForegroundColorSpan(ResourceHelper.getColor(R.color.stock_down_color))});
            } else {
                spanBuilder.append("免手续费");
            }
        } else if (!(item.value <= 2)) {
            // values above 2 are a fixed fee per order rather than a percentage
            spanBuilder.append(String.format("%s元/笔", StringUtil.formatNumber(item.value, true)), new Object[]{new ForegroundColorSpan(ResourceHelper.getColor(R.color.theme_red))});
        } else if (discount==1||item.value>2) {
            spanBuilder.append(String.format("%s%%", StringUtil.formatNumber(item.value, true)));
        } else {
            // Discounted form: for example, value 1.5 with discount 0.1 shows 1.5% struck through
            // in theme_black_2 at text_regular_1 size, then two spaces, then 1.5 × 0.1 = 0.15 as a
            // percentage in stock_down_color.
            spanBuilder.append(String.format("%s%%", StringUtil.formatNumber(item.value, true))
                    , new StrikethroughSpan(), new ForegroundColorSpan(ResourceHelper.getColor(R.color.theme_black_2)), new AbsoluteSizeSpan(ResourceHelper.getDimension(R.dimen.text_regular_1)));
            spanBuilder.append("  ");
            spanBuilder.append(String.format("%s%% ", StringUtil.formatNumber(item.value * discount, true))
                    , new ForegroundColorSpan(ResourceHelper.getColor(R.color.stock_down_color)));
        }
        return spanBuilder;
    }

}
