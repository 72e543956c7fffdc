/*
 * Builds the bottom action area of a holding screen from the holding_bottom layout and turns
 * clicks on its rows into HoldingBottomListener callbacks. Callers first pass a product type to
 * setFundType, which stores it and shows or hides rows and divider lines for that type.
 * setTradeCount and setAipStatus read that stored type to pick their target view or label, so they
 * depend on setFundType running first. setDividendsWay puts the dividend type on its row as a tag,
 * and the row's click hands that tag to the listener. Every click reads the public listener field
 * when it happens, so the listener can be assigned after construction.
 */
package com.sollenex.fund.account.holding.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;

public class HoldingBottom extends LinearLayout {
    /**
     * Public, unlike the other child-view fields, so outside code can reach the aip row directly.
     */
    public View aip;
    TextView aipText;
    View aipArrow;
    View transform;
    View tradeDetail;
    TextView tradeDetailText;
    TextView tradeHistoryExplain;
    View dividendsWay;
    TextView dividendsWayText;
    View dividendsArrow;
    LinearLayout bookingOrders;
    LinearLayout tradeHistory;
    LinearLayout contracts;
    LinearLayout fields;
    LinearLayout bottomContainer;
    /**
     * Holds the last value given to setFundType and stays null until that call, so earlier calls
     * to setTradeCount or setAipStatus pass null to the ProductBatch checks.
     */
    String fundType;

    public HoldingBottom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HoldingBottom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Caches child views by id after inflating, so every id used here must exist in holding_bottom
     * before the casts and setOnClickListener calls run.
     */
    private void initView() {
        ViewInflater.inflate(R.layout.holding_bottom, this);
        setOrientation(VERTICAL);
        dividendsWayText = (TextView) findViewById(R.id.holding_dividends_way_text);
        tradeDetailText = (TextView) findViewById(R.id.holding_trade_detail_text);
        aipText = (TextView) findViewById(R.id.holding_aip_text);

        dividendsWay = findViewById(R.id.holding_dividends_way);
        tradeDetail = findViewById(R.id.holding_trade_detail);

        aip = findViewById(R.id.holding_aip);
        aipArrow = findViewById(R.id.holding_aip_arrow);

        dividendsArrow = findViewById(R.id.holding_dividends_arrow);
        transform = findViewById(R.id.transform);

        bookingOrders = (LinearLayout) findViewById(R.id.ll_pe_booking_orders);
        tradeHistory = (LinearLayout) findViewById(R.id.ll_pe_trade_history);
        tradeHistoryExplain = (TextView) findViewById(R.id.tv_pe_trade_history_explain);
        contracts = (LinearLayout) findViewById(R.id.ll_pe_contracts);
        fields = (LinearLayout) findViewById(R.id.ll_pe_fields);
        bottomContainer = (LinearLayout) findViewById(R.id.ll_pe_bottom_container);

        // onClickListener is declared further down but is already assigned here, because field
        // initializers run before the constructor body calls initView.
        bookingOrders.setOnClickListener(onClickListener);
        tradeHistory.setOnClickListener(onClickListener);
        contracts.setOnClickListener(onClickListener);
        fields.setOnClickListener(onClickListener);

        transform.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTransformClick();
                }
            }
        });
        // Passes on the tag written by setDividendsWay. If no non-empty dividend type has been set
        // yet, the listener receives null.
        dividendsWay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDividendsWayClick((String) dividendsWay.getTag());
                }
            }
        });
        tradeDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTradeDetailClick();
                }
            }
        });
        aip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAipClick();
                }
            }
        });
    }

    /**
     * Each branch sets only the views it lists, and anything it leaves out keeps its current
     * visibility. For example, "fund" does not touch dividendsWay or the history and dividend
     * lines. A type that matches no case is still stored but changes no visibility.
     */
    public final void setFundType(String fundType) {
        this.fundType = fundType;
        switch (fundType) {
            case "fund":
                showFundLayout();
                break;
            case "plan":
                showPlanLayout();
                break;
            case "licai":
                showLicaiLayout();
                break;
            case "xjb": //现金宝
                showXjbLayout();
                break;
            case "mf": //货币基金
                showMfLayout();
                break;
            case "fiscal":
                showFiscalLayout();
                break;
            case "pf":
                showPfLayout();
                break;
        }
    }

    /**
     * Only this branch hides the trade-detail row and shows the bottom container with its four
     * rows. No other branch sets those views, so they keep whatever visibility they already had.
     */
    private void showPfLayout() {
        tradeDetail.setVisibility(GONE);
        transform.setVisibility(GONE);
        dividendsWay.setVisibility(GONE);
        aip.setVisibility(GONE);

        findViewById(R.id.history_line).setVisibility(GONE);
        findViewById(R.id.dividend_line).setVisibility(GONE);
        findViewById(R.id.transform_line).setVisibility(GONE);

        bottomContainer.setVisibility(VISIBLE);
        tradeHistory.setVisibility(VISIBLE);
        bookingOrders.setVisibility(VISIBLE);
        contracts.setVisibility(VISIBLE);
        fields.setVisibility(VISIBLE);
    }

    private void showMfLayout() {
        transform.setVisibility(VISIBLE);
        dividendsWay.setVisibility(GONE);
        aip.setVisibility(VISIBLE);

        findViewById(R.id.history_line).setVisibility(VISIBLE);
        findViewById(R.id.dividend_line).setVisibility(GONE);
        findViewById(R.id.transform_line).setVisibility(VISIBLE);
    }

    /**
     * Like the fund branch, this one leaves history_line as it was.
     */
    private void showXjbLayout() {
        transform.setVisibility(GONE);
        dividendsWay.setVisibility(GONE);
        aip.setVisibility(VISIBLE);

        findViewById(R.id.dividend_line).setVisibility(GONE);
        findViewById(R.id.transform_line).setVisibility(GONE);
    }

    private void showFiscalLayout() {
        transform.setVisibility(GONE);
        dividendsWay.setVisibility(GONE);
        aip.setVisibility(VISIBLE);
        findViewById(R.id.history_line).setVisibility(GONE);

        findViewById(R.id.transform_line).setVisibility(GONE);
        findViewById(R.id.dividend_line).setVisibility(GONE);
    }

    private void showLicaiLayout() {
        transform.setVisibility(GONE);
        dividendsWay.setVisibility(GONE);
        aip.setVisibility(GONE);
        findViewById(R.id.history_line).setVisibility(GONE);
        findViewById(R.id.dividend_line).setVisibility(GONE);
        findViewById(R.id.transform_line).setVisibility(GONE);
    }

    private void showPlanLayout() {
        transform.setVisibility(GONE);
        dividendsWay.setVisibility(GONE);
        aip.setVisibility(VISIBLE);

        findViewById(R.id.transform_line).setVisibility(GONE);
        findViewById(R.id.history_line).setVisibility(VISIBLE);
        findViewById(R.id.dividend_line).setVisibility(GONE);
    }

    /**
     * dividendsWay visibility is left to setDividendsWay, which decides it from the init status.
     */
    private void showFundLayout() {
        transform.setVisibility(GONE);
        aip.setVisibility(VISIBLE);
        findViewById(R.id.transform_line).setVisibility(GONE);
    }

    /**
     * For tradeCount 12, the resource template is formatted with "12", and an orange span covers
     * the first "12" found in the resulting text. A count of zero or less clears the same target
     * view instead.
     */
    public final void setTradeCount(int tradeCount) {
        if (tradeCount > 0) {
            String countStr = String.valueOf(tradeCount);
            Spannable sp = new SpannableString(String.format(
                    ResourceHelper.getString(R.string.holding_trade_detail_text), countStr)
            );
            sp.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.orange)),
                    sp.toString().indexOf(countStr),
                    sp.toString().indexOf(countStr) + countStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The target view depends on the type stored by setFundType: pf types write into the
            // trade-history explain text, and all others into the trade-detail text.
            if (ProductBatch.isPfType(fundType)) {
                tradeHistoryExplain.setText(sp);
            } else {
                tradeDetailText.setText(sp);
            }
        } else {
            if (ProductBatch.isPfType(fundType)) {
                tradeHistoryExplain.setText("");
            } else {
                tradeDetailText.setText("");
            }
        }
    }

    /**
     * Status 4 hides the row, and any other status shows it with its arrow. An empty dividend type
     * clears the label and leaves the previous tag in place. "0", compared ignoring case, selects
     * the fund-share label, and any other non-empty value selects the money label.
     */
    public final void setDividendsWay(int initStatus, String dividendType) {
        if (initStatus == 4) {
            dividendsWay.setVisibility(GONE);
        } else {
            dividendsWay.setVisibility(VISIBLE);
            dividendsArrow.setVisibility(View.VISIBLE);
            if (FundStringUtil.isEmpty(dividendType)) {
                dividendsWayText.setText("");
            } else {
                // The tag is set only for non-empty types; the row's click reads it back.
                dividendsWay.setTag(dividendType);
                if ("0".equalsIgnoreCase(dividendType)) {
                    dividendsWayText.setText(R.string.trade_share_type_fund);
                } else {
                    dividendsWayText.setText(R.string.trade_share_type_money);
                }
            }
        }
    }

    /**
     * A positive count shows the formatted count in level-2 color and leaves the row's enabled
     * state and arrow untouched. With no count, the row is enabled only when aip is supported. An
     * unsupported row gets the dimmer level-3 color, a not-supported label and a hidden arrow. A
     * supported row gets level-2 color and a label chosen by ProductBatch.isXjbType on the stored
     * type.
     */
    public final void setAipStatus(boolean isAipSupported, int aipCount) {
        if (aipCount > 0) {
            aipText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            aipText.setText(String.format(ResourceHelper.getString(R.string.aip_count), aipCount));
        } else {
            aip.setEnabled(isAipSupported);
            if (!isAipSupported) {
                aipText.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                aipText.setText(R.string.trade_open_aip_not_support);
                aipArrow.setVisibility(View.GONE);
            } else {
                aipText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                if (ProductBatch.isXjbType(fundType)){
                    aipText.setText("工资定投，方便省心赚收益");
                }else{
                    aipText.setText(R.string.trade_open_aip);
                }

            }
        }
    }

    /**
     * Read on every click; while it is null, all row clicks do nothing.
     */
    public HoldingBottomListener listener;

    /**
     * Shared by the four pe rows and dispatched on view id. The trade-history row reports
     * onTradeDetailClick, the same callback that the trade-detail row fires.
     */
    View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_pe_booking_orders) {
                if (listener != null) {
                    listener.onBookingOrdersClick();
                }
            } else if (id == R.id.ll_pe_trade_history) {
                if (listener != null) {
                    listener.onTradeDetailClick();
                }
            } else if (id == R.id.ll_pe_contracts) {
                if (listener != null) {
                    listener.onContractsClick();
                }
            } else if (id == R.id.ll_pe_fields) {
                if (listener != null) {
                    listener.onFieldsClick();
                }
            }
        }
    };

    /**
     * One callback per row; only onDividendsWayClick carries data, the dividend-way row's tag.
     */
    public interface HoldingBottomListener {
        void onTransformClick();

        void onTradeDetailClick();

        void onAipClick();

        void onDividendsWayClick(String dividendType);

        void onBookingOrdersClick();

        void onContractsClick();

        void onFieldsClick();
    }
}
