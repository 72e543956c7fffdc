/*
 * Shows the header of one holding: name and code, market value, cost and a profit figure, and
 * turns taps on the refresh, detail and history children into calls on a HoldingHeaderListener.
 * Each constructor runs initView, which fills the view from the holding_header layout and caches
 * its children, so the setters can be called right after construction. setProfit picks its text,
 * colour and size from the sign of the value and from the type field, so type must be set before
 * it is called; the other setters only write text.
 */
package com.sollenex.fund.trade.holding.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.StringUtil;

public class HoldingHeader extends LinearLayout {

    TextView nameView;
    TextView codeView;
    TextView amountView;
    public TextView dateView;
    TextView profitView;
    public TextView costView;
    View detailView;
    View historyView;

    public TextView labelView;
    public View dividerView;
    public View rateView;
    public TextView hintView;
    public View refreshView;
    public View infoView;

    /**
     * Receives the refresh, detail and history taps; while it is null those taps do nothing.
     */
    public HoldingHeaderListener listener;

    /**
     * Read by setProfit on every call: "licai" in any letter case selects the rate display, while
     * null or any other value selects the signed profit display.
     */
    public String type;//产品类型
    public HoldingHeader(@NonNull Context context) {
        super(context);
        initView();
    }

    public HoldingHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HoldingHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Must come before the lookups below, because findViewById only searches children already
        // attached to this view.
        ViewInflater.inflate(R.layout.holding_header, this);
        setOrientation(VERTICAL);
        detailView = findViewById(R.id.detail);
        nameView = (TextView) findViewById(R.id.name);
        codeView = (TextView) findViewById(R.id.code);
        historyView = findViewById(R.id.history);
        profitView = (TextView) findViewById(R.id.profit);
        costView = (TextView) findViewById(R.id.cost);
        labelView = (TextView) findViewById(R.id.label);
        dividerView = findViewById(R.id.divider);
        rateView = findViewById(R.id.rate05);
        hintView = (TextView) findViewById(R.id.hint);
        amountView = (TextView) findViewById(R.id.amount);
        dateView = (TextView) findViewById(R.id.date_time);
        refreshView = findViewById(R.id.refresh);
        infoView = findViewById(R.id.info);

        //刷新持仓
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, not when the handler is wired, so a
                // listener assigned after construction still gets the event.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });

        //持仓明细
        detailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail();
                }
            }
        });

        //持仓历史
        historyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistory();
                }
            }
        });

    }

    /*设置名字和代码*/
    public final void setNameAndCode(String name, String code) {
        nameView.setText(name);
        codeView.setText(code);
    }

    /**
     * 设置持仓市值
     */
    public final void setAmount(double amount) {
        // NaN is the no-value marker here and shows as "--"; any other number, including zero or a
        // negative one, goes through StringUtil.formatTwoDecimals.
        if (Double.isNaN(amount)) {
            amountView.setText("--");
        } else {
            amountView.setText(StringUtil.formatTwoDecimals(amount));
        }
    }


    /**
     * 设置持仓成本
     */
    public final void setCost(String cost) {
        // The cost comes in as a ready string, so unlike setAmount there is no NaN handling and
        // the text is shown as given.
        costView.setText(cost);
    }

    /**
     * 设置累计盈亏
     * 理财产品显示预期年化收益率
     */
    public final void setProfit(double profit) {
        // equalsIgnoreCase returns false for a null type, so a header whose type was never set
        // uses the ordinary profit branch.
        if ("licai".equalsIgnoreCase(type)) {
            // A rate of exactly zero is treated like a missing one; any other value gets a leading
            // "+" and a trailing "%" in red at the fourteen size, so if the formatter yields
            // "3.50" the view shows "+3.50%".
            if (!Double.isNaN(profit)&&profit!=0){
                profitView.setText("+"+StringUtil.formatTwoDecimals(profit)+"%");
                profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelOffset(R.dimen.text_size_fourteen));
                profitView.setTextColor(ResourceHelper.getColor(R.color.text_red_default));
            }else{//如果是理财的产品而没有预计年化
                // Falls back to the trade_holding_details_msg_32 string in the normal colour at
                // the seventeen size, the same look used for a NaN profit below.
                profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelOffset(R.dimen.text_size_seventeen));
                profitView.setText(ResourceHelper.getString(R.string.trade_holding_details_msg_32));
                profitView.setTextColor(ResourceHelper.getColor(R.color.text_normal));
            }
        } else {
            // NaN means there is no profit figure; it gets the same placeholder text, size and
            // colour as a licai product without a rate.
            if (Double.isNaN(profit)) {
                profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelOffset(R.dimen.text_size_seventeen));
                profitView.setText(ResourceHelper.getString(R.string.trade_holding_details_msg_32));
                profitView.setTextColor(ResourceHelper.getColor(R.color.text_normal));
            } else {
                // The three cases differ only in prefix and colour: positive gets "+" and red,
                // negative keeps the formatter's own sign and gets green, and zero gets the norm
                // colour.
                if (profit > 0) {
                    String profitStr = "+" + StringUtil.formatTwoDecimals(profit);
                    SpannableString spanStr = new SpannableString(profitStr);
                    ForegroundColorSpan span = new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_red_default));
                    // spanStr holds exactly profitStr, so indexOf returns 0 and the span covers
                    // the whole text, from 0 to its length.
                    spanStr.setSpan(span, spanStr.toString().indexOf(profitStr), spanStr.toString().indexOf(profitStr) + profitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    profitView.setText(spanStr);
                    // More than eight characters selects the seventeen size, eight or fewer the
                    // fourteen size; if the formatter yields "1234.56", "+1234.56" has eight
                    // characters and stays at fourteen, while "+12345.67" has nine and takes
                    // seventeen.
                    if (spanStr.length() > 8) {
                        profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelOffset(R.dimen.text_size_seventeen));
                    } else {
                        profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelOffset(R.dimen.text_size_fourteen));
                    }
                } else if (profit < 0) {
                    String profitStr = StringUtil.formatTwoDecimals(profit);
                    SpannableString spanStr = new SpannableString(profitStr);
                    ForegroundColorSpan span = new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_green_default));
                    spanStr.setSpan(span, spanStr.toString().indexOf(profitStr), spanStr.toString().indexOf(profitStr) + profitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    profitView.setText(spanStr);
                    // Same length rule as the positive branch; here the minus sign from the
                    // formatter counts toward the eight characters.
                    if (spanStr.length() > 8) {
                        profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelOffset(R.dimen.text_size_seventeen));
                    } else {
                        profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelOffset(R.dimen.text_size_fourteen));
                    }
                } else {
                    String profitStr = StringUtil.formatTwoDecimals(profit);
                    SpannableString spanStr = new SpannableString(profitStr);
                    ForegroundColorSpan span = new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_norm_default));
                    spanStr.setSpan(span, spanStr.toString().indexOf(profitStr), spanStr.toString().indexOf(profitStr) + profitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    profitView.setText(spanStr);
                    if (spanStr.length() > 8) {
                        profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelOffset(R.dimen.text_size_seventeen));
                    } else {
                        profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelOffset(R.dimen.text_size_fourteen));
                    }
                }
            }
        }
    }
}
