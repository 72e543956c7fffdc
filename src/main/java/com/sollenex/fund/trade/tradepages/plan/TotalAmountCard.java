/*
 * Builds an amount-entry card that parses the typed or applied amount, checks it against the
 * limits from setLimits, shows a coloured notice and reports the outcome to an AmountCardListener.
 * The third constructor puts the card in transform-in mode before initView runs, so the input is
 * hidden and disabled and the amount appears only as estimate text in amountTitle. Two watchers
 * share the input: amountWatcher is always attached and trims decimals, while the card itself is
 * attached only while the input has focus and does the parsing and notifying. Limits and listener
 * must be set before any edit, because refreshNotice reads them and calls listener without a null
 * check.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.trade.R;

public class TotalAmountCard extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

    interface TransformListener {
        void onTransformIn(double transformIn);

        void onTransformOut(double transformIn);
    }

    /**
     * For any refresh with a non-empty input or a non-zero amount, refreshNotice calls exactly one
     * of onOverMax, onBelowMin or onInRange.
     */
    interface AmountCardListener {

        void onAmountChanged(double amount);

        void onOverMax();

        void onInRange();

        void onBelowMin();

        void onConfirm();

        void onRatioClick();
    }

    /**
     * 上方一行显示
     */
    TextView managerBuyAmount;

    /**
     * 查看配比及费率
     */
    TextView ratioView;

    /**
     * 输入框
     */
    EditText amountInput;

    /**
     * 转入模式下显示的分割线
     */
    View titleLine;

    /**
     * 请输入金额
     */
    TextView pleaseInput;

    /**
     * 提示语
     */
    TextView alertView;

    /**
     * 预估买入 大字号
     */
    TextView amountTitle;

    Context context;

    AmountCardListener listener;

    double minAmount;           // 最小买入
    double maxAmount;           //单笔最大买入
    /**
     * The smaller of maxAmount and dailyLimit, kept by setLimits; it is the bound refreshNotice
     * compares against first.
     */
    double effectiveMax;          // 有效的最大买入值
    double dailyLimit;          // 每日累计买入
    double amount;              // 买入金额
    double previousAmount;      // 前一个
    String payChannel;          // 支付通道
    boolean flagVisible = true;
    boolean isAip = false;      // 是否定投
    boolean isTransformIn = false;
    TransformListener transformListener;

    public TotalAmountCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TotalAmountCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * isTransformIn is set before initView because initView reads it to choose the transform-in
     * layout.
     */
    public TotalAmountCard(Context context, TransformListener transformListener) {
        super(context);
        this.isTransformIn = true;
        this.transformListener = transformListener;
        initView(context);
    }

    /**
     * Also overwrites amount, so a later refreshNotice or ratio click sees this value; zero shows
     * "--", and 1234.5 shows "1234.50".
     */
    final void updateAmountDisplay(double value) {
        amount = value;
        String text;
        if (amount == 0) {
            text = "--";
        } else {
            text = String.format("%.2f", value);
        }
        amountTitle.setText(buildEstimateText(text));
        amountTitle.setTextSize(16);
    }

    /**
     * A parse failure throws before amount is assigned, so the old amount stays, the error is only
     * logged and the listener is not told; in input mode, setText also runs the attached watchers
     * before refreshNotice.
     */
    public final void applyAmountText(String amountText) {
        try {
            amount = Double.valueOf(amountText);
            if (isTransformIn) {
                updateAmountDisplay(amount);
            } else {
                amountInput.setText(amountText);
                refreshNotice();
            }
            listener.onAmountChanged(amount);
        } catch (Exception e) {
            Logger2.d(e.toString());
        }
    }

    public final void showExampleAmount(double exampleAmount) {
        managerBuyAmount.setText("本期买入(示例)¥" + FormatUtils.formatGrouped(exampleAmount, 2));
        managerBuyAmount.setVisibility(VISIBLE);
    }

    /**
     * 隐藏上方示例金额, 仅显示查看配比及费率
     *
     */
    public final void showRatioLink() {
        managerBuyAmount.setVisibility(GONE);
        ratioView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
        ratioView.setVisibility(VISIBLE);
        ratioView.setText("查看配比及费率");
        ratioView.setTextSize(14);
        // Replaces the listener set in initView, so after this call a click confirms instead of
        // calling onRatioClick.
        ratioView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTransformIn) {
                    if (amount < minAmount) {
                        Toast.makeText(getContext(), ResourceHelper.getString(R.string.please_input_valid_amount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (listener != null) {
                        listener.onConfirm();
                    }
                } else {
                    // Only empty input, or an amount below the minimum that the last refreshNotice
                    // did not mark valid, stops the confirm; an amount over the maximum is not
                    // checked here.
                    if (FormatUtils.isEmptySequence(amountInput.getText()) || (!amountValid && amount < minAmount)) {
                        Toast.makeText(getContext(), ResourceHelper.getString(R.string.please_input_valid_amount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            }
        });
    }

    /**
     * 设置对应的最小、最大买入金额
     *
     * @param min 最小买入
     * @param limit 每日累计买入
     * @param max 最大买入
     */
    public final void setLimits(final double min, final double limit, final double max) {
        Logger2.log("交易", "min:" + min + "  max:" + max);
        if (amountInput != null) {
            amountInput.setHint("最低买入" + FormatUtils.formatGrouped(min, 2) + "元");
            amountInput.setHintTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        }
        minAmount = min;
        dailyLimit = limit;
        maxAmount = max;
        // With max 50000 and limit 100000, effectiveMax is 50000; refreshNotice then picks the
        // channel-specific message because the single-order cap is the one that binds.
        effectiveMax = Math.min(maxAmount, dailyLimit);
    }


    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent and then added as the only child, so the layout's root sits
        // inside this LinearLayout.
        View view = ViewInflater.inflate(R.layout.total_amount_card_layout, null);
        amountInput = view.findViewById(R.id.et_total_amount);
        managerBuyAmount = view.findViewById(R.id.tv_manager_buy_amount);
        pleaseInput = view.findViewById(R.id.tv_please_input);
        ratioView = view.findViewById(R.id.tv_ratio);
        alertView = view.findViewById(R.id.tv_alert);
        amountTitle = view.findViewById(R.id.tv_amount_title);
        titleLine = view.findViewById(R.id.v_title_line);

        FontUtils.setMediumFontEditText(context, amountInput);
        addView(view);

        if (isTransformIn) {
            titleLine.setVisibility(VISIBLE);
            amountInput.setVisibility(INVISIBLE);
            amountInput.setEnabled(false);
            amountTitle.setTextSize(16);
            amountTitle.setText(buildEstimateText("--"));
            pleaseInput.setText(ResourceHelper.getString(R.string.transform_in_info));
        }
        amountInput.setOnFocusChangeListener(this);
        amountInput.addTextChangedListener(amountWatcher);
        ratioView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRatioClick();
            }
        });
    }
    /**
     * Fills the estimated_buy_count template with the formatted value and colours the first place
     * that value appears with the warning colour.
     */
    private static SpannableStringBuilder buildEstimateText(String value) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String monetary = FundStringUtil.formatTwoDecimals(value);
        String wholeText = String.format(ResourceHelper.getString(R.string.estimated_buy_count), monetary);
        int start = wholeText.indexOf(monetary);
        int end = start + monetary.length();
        ssb.append(wholeText);
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Written only by refreshNotice; the ratio click reads it to decide whether a below-minimum
     * amount may still confirm.
     */
    private boolean amountValid = false;

    /***********  Interface **************/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!FormatUtils.isEmptySequence(s)) {
            try {
                // If the text does not parse, previousAmount keeps its last value.
                previousAmount = Double.valueOf(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            previousAmount = 0;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs only while the input has focus, since onFocusChange attaches this watcher then; empty
     * text means 0, and unparsable text such as "." keeps the previous amount.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        try {
            if (FormatUtils.isEmptySequence(editable)) {
                amount = 0;
            } else {
                amount = Double.valueOf(editable.toString());
            }
        } catch (Exception e) {
            Logger2.d(e.toString());
        }
        refreshNotice();
        notifyAmountChanged();

    }

    private void notifyAmountChanged() {
        if (listener != null) {
            listener.onAmountChanged(amount);
        }
    }

    /**
     * 刷新提示语, 改变右侧按钮的状态, 此处不刷新输入框文字框
     */
    public final void refreshNotice() {
        // Empty input with amount 0 shows the neutral notice and returns without a listener
        // callback and without changing amountValid; in transform-in mode the input is always
        // empty, so this covers an amount of 0.
        if (FormatUtils.isEmptySequence(amountInput.getText()) && amount == 0) {
            alertView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            if (isAip) {
                alertView.setText(ResourceHelper.getString(R.string.total_amount_card_notice_aip));
            } else {
                alertView.setText(ResourceHelper.getString(R.string.total_amount_card_notice_allocation));
            }
            return;
        }
        if (amount > effectiveMax) {
            // dailyLimit above maxAmount means effectiveMax equals maxAmount, so the per-order cap
            // for the pay channel is exceeded; otherwise the daily limit is the bound and its
            // value is shown.
            if (dailyLimit > maxAmount) {
                alertView.setTextColor(ResourceHelper.getColor(R.color.orange));
                alertView.setText(ResourceHelper.getString(PayChannel.isCashChannel(payChannel) ? R.string.buy_over_xjb : R.string.buy_over_bank));
                listener.onOverMax();
            } else {
                alertView.setTextColor(ResourceHelper.getColor(R.color.orange));
                alertView.setText(String.format(ResourceHelper.getString(R.string.buy_over_max), FormatUtils.formatGrouped(effectiveMax)));
                listener.onOverMax();
            }
            amountValid = false;
        } else if (!(amount <= maxAmount && amount >= minAmount)) {
            alertView.setTextColor(ResourceHelper.getColor(R.color.orange));
            alertView.setText(String.format(ResourceHelper.getString(R.string.buy_below_min), FormatUtils.formatGrouped(minAmount)));
            amountValid = false;
            listener.onBelowMin();
        } else {
            alertView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            if (isAip) {
                alertView.setText(ResourceHelper.getString(R.string.total_amount_card_notice_aip));
            } else {
                alertView.setText(ResourceHelper.getString(R.string.total_amount_card_notice_allocation));
            }
            amountValid = true;

            listener.onInRange();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Removing first keeps the card from being registered twice when focus returns.
        amountInput.removeTextChangedListener(this);
        if (!hasFocus) {
            Logger2.log("交易", "总金额卡片  失去焦点");
            amountInput.removeTextChangedListener(this);
            if (!FormatUtils.isEmptySequence(amountInput.getText())) {
                // The card is detached at this point, so rewriting the text to two decimals
                // neither re-parses amount nor notifies the listener; only amountWatcher runs.
                amountInput.setText(String.format("%.2f", amount));
            }
        } else {
            // Reports the current amount as soon as the input gains focus, before any typing.
            notifyAmountChanged();
            amountInput.setSelection(amountInput.getText().toString().length());
            amountInput.addTextChangedListener(this);
            Logger2.log("交易", "总金额卡片  得到焦点");
        }
    }

    /**
     * Attached for the card's whole life, unlike the card's own watcher; it does not update amount
     * itself.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String str = s.toString();
                ViewUtils.limitDecimalInput(s, amountInput);
                if (str != null) {
                    int p = str.indexOf(".");
                    // p > 0 skips text with no dot (-1) and text starting with a dot (0), so
                    // refreshNotice runs here only for decimal text with digits before the dot.
                    if (p > 0) {
                        // 小数点后最多保留两位
                        if (str.length() - p - 1 > 2) {
                            try {
                                // For "12.345", p is 2 and three digits follow, so the char at
                                // index 5 is removed, giving "12.34"; the edit fires the watchers
                                // again.
                                s.delete(p + 3, p + 4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        refreshNotice();
                    }
                }
            }
        }
    };
}
