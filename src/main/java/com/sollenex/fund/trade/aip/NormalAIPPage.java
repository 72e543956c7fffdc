/*
 * Drives a screen for setting up, editing or converting a recurring investment order.
 * createMainView works out the starting schedule (cycle and day) and the mode flags from the
 * AIPOrder, then initViews builds the views and wires their listeners. updateLimitViews loads
 * trading data into planInfo or fundInfo, which the fee, limit and tip getters read. Amount edits,
 * coupon picks and pay channel changes all lead into onAmountChanged, and coupons are fetched
 * again only when isRevise is false. The schedule picker updates cycle and day, and
 * refreshDateText shows them and fetches the next debit date. The confirm button copies the page
 * state into the order and passes it to AipOrderHandler.
 */
package com.sollenex.fund.trade.aip;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.AIPNextDay;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.CouponItem;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.IntelligentAIPOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.commonlib.ui.picker.builder.OptionsPickerBuilder;
import com.sollenex.fund.commonlib.ui.picker.listener.OnOptionsSelectListener;
import com.sollenex.fund.commonlib.ui.picker.listener.PickerDismissListener;
import com.sollenex.fund.commonlib.ui.picker.view.PickerView;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.SwitchButton;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.tradepages.TradePayChannelPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 定投购买页面
 */

@DJRouteNode(path = "/aip/normal", desc = "普通定投", pageId = 35)
public class NormalAIPPage extends TradePayChannelPage {
    /**
     * Root of the inflated layout and the view createMainView returns. Every other view field is
     * looked up inside it by initViews, so those fields are null until initViews has run.
     */
    View rootView;
    TextView fundNameText;
    EditText amountInput;

    LinearLayout aipDateLayout;
    ImageView dateIcon;
    TextView dateText;

    Button nextButton;
    TextView explainText;
    TextView nextCostDayText;

    SwitchButton buyNowSwitch;
    View buyNowContainer;
    TextView buyNowText;
    /**
     * One-shot flag, set just before the amount is rewritten in code to a coupon's value2. The
     * next afterTextChanged clears it and skips requestCoupons, so the coupon that caused the
     * rewrite is not replaced by a new query.
     */
    boolean ignoreTextChange = false;

    FrameLayout amountHelpLayout;
    LinearLayout couponContainer;
    RelativeLayout selectCouponContainer;
    TextView couponContentText;
    TextView couponExplainText;
    LinearLayout amountContainer;
    LinearLayout fundNameContainer;

    View intelligentContainer;

    public static final String[] tradeDayLabels = {
        "交易日",
    };

    /**
     * Labels for cycles 1 and 2, looked up as weekdayNames[day - 1]. refreshDateText clamps day to
     * 1..5 before that lookup.
     */
    public static final String[] weekdayNames = {
        "周一", "周二", "周三", "周四", "周五"
    };

    /**
     * Labels for cycle 0, looked up as dayOfMonthNames[day - 1]. Day is capped at 28, which
     * matches the 28 numeric options the date picker offers.
     */
    public static final String[] dayOfMonthNames = {
        "1日", "2日", "3日", "4日", "5日", "6日", "7日",
        "8日", "9日", "10日", "11日", "12日", "13日", "14日", "15日",
        "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日",
        "25日", "26日", "27日", "28日"
    };

    /**
     * Schedule index into SubmitOrderManager.cycleLabels. Cycle 0 pairs with a day of the month,
     * cycles 1 and 2 pair with a weekday, and cycle 3 has no day part.
     */
    int cycle;
    /**
     * One-based day within the cycle: 1..28 for cycle 0 and 1..5 for cycles 1 and 2. It is written
     * back to the order as date when the user confirms.
     */
    int day;

    /**
     * Filled by updateLimitViews for plan-type codes. Until it arrives, the getters below return
     * -1 or null.
     */
    PlanTradeInfoRsp planInfo;
    /**
     * Filled by updateLimitViews for fund, Mf and Xjb product codes, and shared by all three
     * branches of the getters.
     */
    TradeFundInfo fundInfo;

    public NormalAIPPage(WindowController windowController, Bundle arguments) {
        super(windowController, arguments);
    }


    /**
     * For Xjb-type codes no fee text is appended at all. Every other type goes through the base
     * implementation.
     */
    @Override
    public void appendFee(double fee, SpannableStringBuilder sb) {
        if (!ProductBatch.isXjbType(order.code_type)) {
            super.appendFee(fee, sb);
        }
    }

    /**
     * Order of steps matters here: cycle, day, isRevise and isIntelligent must be set before
     * initViews, because initViews reads them to pick the button text, the coupon mode and the
     * date label. Today's date of the month plus one is the default day, wrapping to 1 from the
     * 28th on because only days 1..28 can be chosen. For example, the 15th gives day 16 and the
     * 30th gives day 1. The starting value 8 is always overwritten.
     */
    @Override
    public View createMainView(ViewGroup parent) {
        cycle = 0;
        day = 8;
        isRevise = false;
        Date date = new Date();
        if (date.getDate() >= 28) {
            day = 1;
        } else {
            day = date.getDate() + 1;
        }
        // A cycle other than -1 means the order already carries a schedule, so its cycle is kept.
        // Its date is kept too, unless the date is -1, in which case the computed default day
        // stays.
        if (((AIPOrder)order).cycle != -1) {
            cycle = ((AIPOrder)order).cycle;
            day = ((AIPOrder)order).date == -1 ? day : ((AIPOrder)order).date;
        } else {
            EventTracker.getInstance().track(new DJEvent(11501, 1));
        }
        if (((AIPOrder) order).inflation != null) {
            Logger2.log("修改定投",((AIPOrder) order).inflation);
            inflation = ((AIPOrder) order).inflation;
        }
        if (((AIPOrder) order).scope != null) {
            scope = ((AIPOrder) order).scope;
            Logger2.log("修改定投",((AIPOrder) order).scope);
        }

        // aip_type 6 selects the intelligent mode and aip_type 1 selects the revise mode. Any
        // other type leaves both flags false, which is the new-plan mode.
        if (order instanceof AIPOrder){
            if (((AIPOrder) order).aip_type == 6){
                isRevise = false;
                isIntelligent = true;
            }else {
                if (((AIPOrder) order).aip_type == 1){
                    isRevise = true;
                    isIntelligent = false;
                }
            }
        }

        initViews(parent);
        return rootView;
    }

    /**
     * Ignores the tips it receives, so nothing is added to the page from this call.
     */
    @Override
    public void showTips(SpannableStringBuilder tips) {
    }

    @Override
    public View createTransferView(ViewGroup parent) {
        return null;
    }

    /**
     * Feeds the current amount text back through onAmountChanged, so the amount is judged again
     * against the channel or trading data just loaded.
     */
    @Override
    public void onPayChannelChanged() {
        onAmountChanged(amountInput.getText().toString());
    }


    /**
     * Picks the request by code type: getPlanTradeInfo for plan types, and getTradeInfoByChannel
     * for fund, Xjb product and Mf codes. Each callback is registered with addSubscriber before
     * the request goes out. On a non-null reply it stores the data, copies the name and risk level
     * into the order, updates the name and hint, then re-runs the amount check. A null reply
     * changes nothing, and other code types send no request.
     */
    @Override
    public void updateLimitViews() {
        if (ProductBatch.isPlanType(order.code_type)) {
            ApiSubscriber callback = new ApiSubscriber<PlanTradeInfoRsp>() {
                @Override
                public void onNext(PlanTradeInfoRsp planInfo) {
                    if (planInfo != null) {
                        NormalAIPPage.this.planInfo = planInfo;
                        NormalAIPPage.this.order.orderRisk = planInfo.riskLevel;
                        NormalAIPPage.this.order.fd_name = planInfo.planName;
                        fundNameText.setText(planInfo.planName);
                        // The hint is built after planInfo is stored, so getMinLimit returns
                        // planInfo.min here rather than -1.
                        amountInput.setHint(String.format(ResourceHelper.getString(R.string.aip_plan_least_money_hint), FormatUtils.formatGrouped(getMinLimit())));
                        onPayChannelChanged();
                    }
                }
            };
            addSubscriber(callback);
            FundCore.getInstance().getTradeApi().getPlanTradeInfo(order.fd_code, order.action, order.channel, callback);
        } else if (ProductBatch.isFundType(order.code_type) || ProductBatch.isXjbProductCode(order.code_type)) {
            ApiSubscriber callback = new ApiSubscriber<TradeFundInfo>() {
                @Override
                public void onNext(TradeFundInfo data) {
                    if (data != null) {
                        fundInfo = data;
                        NormalAIPPage.this.order.fd_name = data.fd_name;
                        NormalAIPPage.this.order.orderRisk = data.risk_level;
                        fundNameText.setText(data.fd_name);
                        // Same idea as the plan branch: fundInfo is set before getMinLimit is
                        // called, so the hint shows the real minimum.
                        amountInput.setHint(String.format(ResourceHelper.getString(R.string.aip_plan_least_money_hint), FormatUtils.formatGrouped(getMinLimit())));
                        onPayChannelChanged();
                    }
                }
            };
            addSubscriber(callback);
            FundCore.getInstance().getFundApi().getTradeInfoByChannel(order.fd_code, order.action,
                    order.channel, callback);
        } else if (ProductBatch.isMfType(order.code_type)) {
            ApiSubscriber callback = new ApiSubscriber<TradeFundInfo>() {
                @Override
                public void onNext(TradeFundInfo data) {
                    if (data != null) {
                        fundInfo = data;
                        NormalAIPPage.this.order.fd_name = data.fd_name;
                        NormalAIPPage.this.order.orderRisk = data.risk_level;
                        fundNameText.setText(data.fd_name);
                        amountInput.setHint(String.format(ResourceHelper.getString(R.string.aip_plan_least_money_hint), FormatUtils.formatGrouped(getMinLimit())));
                        onPayChannelChanged();
                    }
                }
            };
            addSubscriber(callback);
            FundCore.getInstance().getFundApi().getTradeInfoByChannel(order.fd_code, order.action,
                    order.channel, callback);
        }

    }

    /**
     * Parses the amount field. Empty or non-numeric text throws, the exception is logged, and 0.0
     * is returned, so "12.5" gives 12.5 while "" gives 0.0.
     */
    @Override
    public double getAmount() {
        double amount = 0.0d;
        try {
            amount = Double.valueOf(amountInput.getText().toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return amount;
    }

    /**
     * -1 means the rate is not known yet, because no data has loaded or the code type matches no
     * branch. Plan types also need planRates to be non-null.
     */
    @Override
    public double getFeeRate() {
        double feeRate = -1d;
        if (ProductBatch.isPlanType(order.code_type)) {
            if (planInfo != null && planInfo.planRates != null) {
                feeRate = planInfo.planRates.realRate;
            }
        } else if (ProductBatch.isFundType(order.code_type) || ProductBatch.isMfType(order.code_type) || ProductBatch.isXjbProductCode(order.code_type)) {
            if (fundInfo == null) {
                return feeRate;
            }
            feeRate = fundInfo.realRate;
        }
        return feeRate;
    }

    /**
     * Same lookup as getFeeRate, but it reads feeRate instead of realRate from the same source.
     */
    @Override
    public double getOriginalFeeRate() {
        double feeRate = -1d;
        if (ProductBatch.isPlanType(order.code_type)) {
            if (planInfo != null && planInfo.planRates != null) {
                feeRate = planInfo.planRates.feeRate;
            }
        } else if (ProductBatch.isFundType(order.code_type) || ProductBatch.isXjbProductCode(order.code_type)) {
            if (fundInfo == null) {
                return feeRate;
            }
            feeRate = fundInfo.feeRate;
        } else if (ProductBatch.isMfType(order.code_type)) {
            if (fundInfo == null) return feeRate;
            feeRate = fundInfo.feeRate;
        }
        return feeRate;
    }

    /**
     * Returns the loaded minimum, or -1 while planInfo or fundInfo is still null.
     */
    @Override
    public double getMinLimit() {
        double minLimit = -1d;
        if (ProductBatch.isPlanType(order.code_type)) {
            if (planInfo == null) {
                return minLimit;
            }
            minLimit = planInfo.min;
        } else if (ProductBatch.isFundType(order.code_type) || ProductBatch.isXjbProductCode(order.code_type)) {
            if (fundInfo == null) {
                return minLimit;
            }
            minLimit = fundInfo.min;
        } else if (ProductBatch.isMfType(order.code_type)) {
            if (fundInfo == null) {
                return minLimit;
            }
            minLimit = fundInfo.min;
        }
        return minLimit;
    }

    /**
     * Effective maximum is the smaller of the per-order max and the daily limit. For example, max
     * 50000 with dailyLimit 10000 gives 10000. Returns -1 until data has loaded.
     */
    @Override
    public double getMaxLimit() {
        double maxLimit = -1d;
        if (ProductBatch.isPlanType(order.code_type)) {
            if (planInfo == null) {
                return maxLimit;
            }
            maxLimit = Math.min(planInfo.max, planInfo.dailyLimit);
        } else if (ProductBatch.isFundType(order.code_type) || ProductBatch.isXjbProductCode(order.code_type)) {
            if (fundInfo == null) {
                return maxLimit;
            }
            maxLimit = Math.min(fundInfo.max, fundInfo.dailyLimit);
        } else if (ProductBatch.isMfType(order.code_type)) {
            if (fundInfo == null) {
                return maxLimit;
            }
            maxLimit = Math.min(fundInfo.max, fundInfo.dailyLimit);
        }
        return maxLimit;
    }

    @Override
    public double getMinSaleLimit() {
        return -1d;
    }

    /**
     * Fixed value returned in place of a looked-up balance; no request is made for it.
     */
    @Override
    public double getCashAmount() {
        return 999999999d;
    }

    /**
     * Plan types read planInfo.detail, and fund and Xjb product codes read fundInfo.detail. Mf
     * codes, like unloaded data, get null.
     */
    @Override
    public List<String> getTradeTips() {
        List<String> tips = null;
        if (ProductBatch.isPlanType(order.code_type)) {
            if (planInfo == null) {
                return tips;
            }
            tips = planInfo.detail;
        } else if (ProductBatch.isFundType(order.code_type) || ProductBatch.isXjbProductCode(order.code_type)) {
            if (fundInfo == null) {
                return tips;
            }
            tips = fundInfo.detail;
        }
        return tips;
    }

    /**
     * The movement method lets link spans in the title respond to taps. One trailing newline is
     * cut only when the text is longer than one character, so "abc\n" becomes "abc" while a lone
     * "\n" is kept. Visibility is switched only for Xjb-type codes; other types keep the layout's
     * visibility.
     */
    @Override
    public void setTitle(CharSequence title) {
        explainText.setMovementMethod(LinkMovementMethod.getInstance());
        if (title.length() > 1 && title.toString().endsWith("\n")) {
            title = title.subSequence(0, title.length() - 1);
        }
        explainText.setText(title);
        if (ProductBatch.isXjbType(order.code_type)) {
            if (TextUtils.isEmpty(title)) {
                explainText.setVisibility(View.GONE);
            } else {
                explainText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    /**
     * True for aip_type 1. It hides the buy-now switch and locks an existing coupon, and it stops
     * coupon queries. It also picks the revise button text and title, and keeps order.count in
     * onFinish.
     */
    public boolean isRevise = false;
    /**
     * True for aip_type 6. It takes precedence over isRevise when the title bar is chosen.
     */
    public boolean isIntelligent = false;

    /**
     * Both defaults are replaced by the order's own values in createMainView when those are
     * non-null. This page never edits them, but writes them back into the order on confirm.
     */
    public Integer scope = 5;
    public Double inflation = 0.0;
    public View.OnClickListener reviseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateAlert();
        }
    };

    /**
     * One-button notice dialog; its button only dismisses it.
     */
    public void updateAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
        builder.setMessage(ResourceHelper.getString(R.string.aip_revise_tips_new));
        builder.setPositiveButton(ResourceHelper.getString(R.string.i_know),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Picker columns. Entry i of secondLevelItems holds the second-column options shown for
     * first-column row i, so both lists must have the same length and order.
     */
    List<String> firstLevelItems = new ArrayList<>();
    ArrayList<ArrayList<String>> secondLevelItems = new ArrayList<>();

    /**
     * Runs from createMainView after the mode flags and schedule are set. It finds the views,
     * installs the listeners, applies the mode-specific setup, and finally draws the date label
     * and, for non-revise orders, asks for coupons.
     */
    protected void initViews(ViewGroup parent) {
        rootView = ViewInflater.inflate(R.layout.aip_fund_start, parent, false);

        explainText = (TextView) rootView.findViewById(R.id.explain);
        nextCostDayText = rootView.findViewById(R.id.next_cost_day);

        fundNameText = (TextView) rootView.findViewById(R.id.fund_name);
        amountInput = (EditText) rootView.findViewById(R.id.fund_amount);

        nextButton = (Button) rootView.findViewById(R.id.next);

        aipDateLayout = (LinearLayout) rootView.findViewById(R.id.aip_date);
        dateText = (TextView) rootView.findViewById(R.id.fund_date_text);
        dateIcon = (ImageView) rootView.findViewById(R.id.fund_date_icon);

        buyNowContainer = rootView.findViewById(R.id.buy_now_container);
        buyNowText = (TextView) rootView.findViewById(R.id.buy_now_text);
        amountHelpLayout = (FrameLayout) rootView.findViewById(R.id.fl_fund_amount_help);
        amountContainer = (LinearLayout) rootView.findViewById(R.id.fund_amount_container);
        fundNameContainer = (LinearLayout) rootView.findViewById(R.id.fund_name_container);
        intelligentContainer = rootView.findViewById(R.id.intelligent_container);

        couponContainer = rootView.findViewById(R.id.ll_coupon_container);
        selectCouponContainer = rootView.findViewById(R.id.rl_select_coupon_container);
        // Tapping the coupon row writes the current amount (0.0 if empty or unparsable) and cycle
        // into the order. It then opens page 79 with that order, so the coupon list there matches
        // what is on screen.
        selectCouponContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                double amount = 0.0;
                String amountStr = amountInput.getText().toString();
                if (!TextUtils.isEmpty(amountStr)) {
                    try {
                        amount = Double.valueOf(amountStr);
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
                order.count = amount;
                ((AIPOrder)order).cycle = cycle;
                bundle.putParcelable("key_order", order);
                FunctionPage.BundleCallback callback = new FunctionPage.BundleCallback() {
                    @Override
                    public void onBundle(Bundle bundle) {
                        if (bundle != null) {
                            CouponItem couponItem = bundle.getParcelable("key_coupon_item");
                            boolean isNotUse = bundle.getBoolean("key_not_use", false);

                            // If the amount text cannot be parsed here, the outer catch logs it
                            // and the whole result, coupon included, is dropped.
                            double orig = 0.0;
                            try {
                                if (!TextUtils.isEmpty(amountInput.getText())){
                                    orig = Double.valueOf(amountInput.getText().toString());
                                }
                                order.coupon = couponItem;

                                // No coupon came back. The isNotUse flag in the result decides
                                // between the "not used" text and the prompt to pick one.
                                if (couponItem == null) {
                                    if (isNotUse) {
                                        couponContentText.setText(ResourceHelper.getString(R.string.not_use_coupon));
                                    } else {
                                        couponContentText.setText(ResourceHelper.getString(R.string.plz_use_coupon));
                                    }
                                    couponContentText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                                } else {
                                    double amount = 0.0;
                                    String amountString = amountInput.getText().toString();
                                    if (!TextUtils.isEmpty(amountString)) {
                                        try {
                                            amount = Double.valueOf(amountString);
                                        } catch (Exception e) {
                                            Logger2.logException(e);
                                        }
                                    }
                                    // When the coupon needs more than the typed amount, the field
                                    // is raised to value2. For example, 80 with value2 100 becomes
                                    // "100" plus a toast. ignoreTextChange keeps the edit from
                                    // starting a new coupon query.
                                    if (orig == amount) {
                                        if (orig < couponItem.value2) {
                                            ignoreTextChange = true;
                                            amountInput.setText(FormatUtils.doubleToString(couponItem.value2.longValue()));
                                            amountInput.setSelection(amountInput.getText().toString().length());
                                            Toast.makeText(windowController.getActivity(), R.string.coupon_auto_input, Toast.LENGTH_LONG).show();
                                        }
                                        couponContentText.setText(couponItem.couponDesc);
                                        couponContentText.setTextColor(ResourceHelper.getColor(R.color.warning));
                                    }
                                }
                                // Runs for every result branch, so any amount change above is
                                // checked again.
                                onAmountChanged(amountInput.getText().toString());
                            } catch (Exception e) {
                                Logger2.logException(e);
                            }
                        }
                    }
                };
                UrlRouter.getInstance().openPageId(windowController, 79, bundle, callback);
            }
        });
        couponContentText = rootView.findViewById(R.id.tv_coupon_content);
        couponExplainText = rootView.findViewById(R.id.tv_coupon_explain);

        // When revising an order that already has a coupon, the coupon is shown read-only. The
        // text is grey and moved to the right edge, the arrow is hidden, and the row stops taking
        // clicks, so its click listener never runs.
        if (order.coupon != null && isRevise) {
            couponContainer.setVisibility(View.VISIBLE);
            couponContentText.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            couponContentText.setText(order.coupon.couponDesc);
            RelativeLayout.LayoutParams couponParams = (RelativeLayout.LayoutParams)couponContentText.getLayoutParams();
            couponParams.addRule(RelativeLayout.CENTER_VERTICAL);
            couponParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            View arrowView = selectCouponContainer.findViewById(R.id.iv_coupon_arrow);
            arrowView.setVisibility(View.GONE);
            selectCouponContainer.setClickable(false);
        }

        amountHelpLayout.setVisibility(View.GONE);
        aipDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day in force when the picker opens. It seeds the second column's selected
                // row.
                int currentOption = day;
                ArrayList<String> weekdayOptions;
                ArrayList<String> biweeklyOptions;
                ArrayList<String> tradeDayOptions;
                ArrayList<String> monthdayOptions = new ArrayList<>();
                // Options "1" to "28", matching the 28 entries of dayOfMonthNames.
                for (int i = 0; i < 28; i++) {
                    monthdayOptions.add("" + (i + 1));
                }
                weekdayOptions = new ArrayList<>();
                weekdayOptions.add("周一");
                weekdayOptions.add("周二");
                weekdayOptions.add("周三");
                weekdayOptions.add("周四");
                weekdayOptions.add("周五");
                biweeklyOptions = new ArrayList<>();
                biweeklyOptions.add("周一");
                biweeklyOptions.add("周二");
                biweeklyOptions.add("周三");
                biweeklyOptions.add("周四");
                biweeklyOptions.add("周五");
                tradeDayOptions = new ArrayList<>();
                tradeDayOptions.add("交易日");

                // The number of second-column lists must match the first-column labels chosen
                // below: two for plan types, three for IntelligentAIPOrder and four otherwise. For
                // plan types the second list, shown at row 1, holds weekdays even though cycle
                // becomes 2.
                if (ProductBatch.isPlanType(order.code_type)){
                    secondLevelItems.add(monthdayOptions);
                    secondLevelItems.add(weekdayOptions);

                }else if (order instanceof IntelligentAIPOrder){
                    //智能定投
                    secondLevelItems.add(monthdayOptions);
                    secondLevelItems.add(weekdayOptions);
                    secondLevelItems.add(biweeklyOptions);
                }
                else {
                    //普通定投
                    secondLevelItems.add(monthdayOptions);
                    secondLevelItems.add(weekdayOptions);
                    secondLevelItems.add(biweeklyOptions);
                    secondLevelItems.add(tradeDayOptions);
                }

                OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(windowController.getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionSelected(int first, int second) {
                        StringBuilder date = new StringBuilder();
                        date.append(firstLevelItems.get(first)).append(secondLevelItems.get(first).get(second));
                        if (ProductBatch.isPlanType(order.code_type)){
                            // plan products use cycle 2 for their weekly option
                            if (first == 1){
                                cycle = 2;
                            }
                            else {
                                cycle = first;
                            }
                        }else {
                            cycle = first;
                        }
                        // Converts the 0-based row into the 1-based day. Picking the third weekday
                        // row gives day 3, and refreshDateText then clamps it to the cycle's
                        // range.
                        day = second + 1;
                        refreshDateText();
                    }
                }).setOutsideCancelable().setCenterLabel();
                // Maps cycle back to a first-column row. For plan types cycle 2 sits at row 1, and
                // every other cycle is its own row. For example, a plan with cycle 2 opens on row
                // 1 with row day - 1 selected in the second column.
                pickerBuilder.pickerConfig.selectedIndex = (ProductBatch.isPlanType(order.code_type) && cycle == 2) ? 1 : cycle;
                pickerBuilder.pickerConfig.selectedIndex2 = currentOption - 1;
                PickerView pickerView = pickerBuilder.setDialogStyle().setLinkage().setCyclic(false, false, false)
                        .setSubmitColor(ResourceHelper.getColor(R.color.common_main_color))
                        .setCancelColor(ResourceHelper.getColor(R.color.common_main_color))
                        .setContentTextSize()
                        .setOnDismissListener(new PickerDismissListener() {
                        }).build();
                // Set after build but before setPicker. The select listener reads firstLevelItems
                // only when the user confirms, so the list is in place by then.
                if (ProductBatch.isPlanType(order.code_type)){
                    firstLevelItems = Arrays.asList(SubmitOrderManager.planCycleLabels);
                }else if (order instanceof IntelligentAIPOrder){
                    //智能定投
                    firstLevelItems = Arrays.asList(SubmitOrderManager.intelligentCycleLabels);
                }
                else {
                    firstLevelItems = Arrays.asList(SubmitOrderManager.cycleLabels);
                }

                pickerView.setPicker(firstLevelItems, secondLevelItems);
                pickerView.show();
            }
        });

        // Every change, typed or set in code, goes to onAmountChanged first. The one-shot flag
        // then decides whether coupons are queried; in revise mode they never are.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onAmountChanged(s.toString());
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }
                if (!isRevise) {
                    requestCoupons();
                }
            }
        });


        // The new-plan mode shows the buy-now switch. Revise and intelligent modes prefill the
        // amount with two decimals (500.0 becomes "500.00"), which also fires the watcher above.
        // They re-read cycle and the non-negative date from the order. The buy-now row is hidden
        // only for a plain revise.
        if (!isRevise && !isIntelligent) {
            buyNowContainer.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.aip_ok);
            amountHelpLayout.setVisibility(View.GONE);
        } else {
            amountInput.setText(String.format("%.2f", order.count));
            cycle = ((AIPOrder)order).cycle;
            if (((AIPOrder)order).date != -1) {
                day = ((AIPOrder)order).date;
            }
            nextButton.setText(R.string.aip_revise_ok);
            if (isRevise && !isIntelligent) {
                buyNowContainer.setVisibility(View.GONE);
            }
        }

        // The click event is tracked before any check, so even rejected taps are recorded. An
        // empty field stops here, while text that does not parse is sent as 0 through getAmount.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DJEvent event = new DJEvent("open_aip_page_aip_click");
                event.addProperty("code", order.fd_code);
                event.addProperty("buy_immediately", Boolean.toString(((AIPOrder) order).buy_now));
                EventTracker.getInstance().track(event);
                if (TextUtils.isEmpty(amountInput.getText())) {
                    Toast.makeText(windowController.getActivity(), R.string.aip_input_money, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Revising with a coupon asks for confirmation first, in a dialog that cannot be
                // cancelled. The order is only sent from its button, so closing the dialog any
                // other way is not possible.
                if (order.coupon != null && isRevise) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    builder.setMessage(ResourceHelper.getString(R.string.modify_aip_coupon_warn));
                    builder.setCancelable(false);
                    builder.setNegativeButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // aip_type 1 is changed to 2 before dispatch. Both branches then copy
                            // the same page state into the order.
                            if (((AIPOrder)order).aip_type == 1) {
                                ((AIPOrder)order).aip_type = 2;
                            }
                            order.count = getAmount();
                            ((AIPOrder)order).cycle = cycle;
                            ((AIPOrder)order).date = day;
                            ((AIPOrder)order).scope = scope;
                            ((AIPOrder)order).inflation = inflation;
                            ((AIPOrder)order).confirmBetweenNormalAndIntelligent = true;
                            AipOrderHandler.getInstance().dispatchOrder((AIPOrder)order, windowController);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Same copy-and-dispatch as the dialog branch, without the confirmation step.
                    if (((AIPOrder)order).aip_type == 1) {
                        ((AIPOrder)order).aip_type = 2;
                    }
                    order.count = getAmount();
                    ((AIPOrder)order).cycle = cycle;
                    ((AIPOrder)order).date = day;
                    ((AIPOrder)order).scope = scope;
                    ((AIPOrder)order).inflation = inflation;
                    ((AIPOrder)order).confirmBetweenNormalAndIntelligent = true;
                    AipOrderHandler.getInstance().dispatchOrder((AIPOrder)order, windowController);
                }
            }
        });
        // Explains the next-debit-day line. Only the button label depends on isRevise.
        View.OnClickListener infoListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                builder.setMessage(ResourceHelper.getString(R.string.next_aip_day_tips));
                builder.setNegativeButton(ResourceHelper.getString(isRevise ? R.string.next_aip_day_revise_sure : R.string.next_aip_day_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                builder.show();
            }
        };
        rootView.findViewById(R.id.info).setOnClickListener(infoListener);

        // The switch starts off. Turning it on shows a notice, and order.buy_now follows the
        // switch in both directions.
        buyNowSwitch = (SwitchButton) rootView.findViewById(R.id.buy_now);
        buyNowSwitch.setChecked(false);
        buyNowSwitch.onCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean on) {
                if (on) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    builder.setMessage(ResourceHelper.getString(R.string.open_buy_now_msg));
                    builder.setCancelable(false);
                    builder.setNegativeButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                ((AIPOrder)order).buy_now = on;
            }
        };
        EventTracker.getInstance().track(new DJEvent(11501, 2));
        // Draws the starting schedule label and fetches its next debit date.
        refreshDateText();
        if (!isRevise) {
            requestCoupons();
        }
    }

    /**
     * Clamps day before the array lookup so the index stays in range: below 1 becomes 1, cycle 0
     * caps at 28, and cycles 1 and 2 cap at 5. For example, day 20 with cycle 1 becomes 5 and
     * shows the fifth weekday label. The clamped day is stored, so a later confirm sends it. A
     * cycle outside 0..3 leaves the text unchanged, but the request below still runs.
     */
    final void refreshDateText() {
        Logger2.log("fix bug ",cycle + ":" + day);
        if (day - 1 < 0) {
            day = 1;
        }
        if (cycle == 0) {
            if (day > dayOfMonthNames.length) {
                day = dayOfMonthNames.length;
            }
            dateText.setText(SubmitOrderManager.cycleLabels[cycle] + " " + dayOfMonthNames[day - 1]);
        } else if (cycle == 1) {
            if (day > weekdayNames.length) {
                day = weekdayNames.length;
            }
            dateText.setText(SubmitOrderManager.cycleLabels[cycle] + " " + weekdayNames[day - 1]);
        } else if (cycle == 2) {
            if (day > weekdayNames.length) {
                day = weekdayNames.length;
            }
            dateText.setText(SubmitOrderManager.cycleLabels[cycle] + " " + weekdayNames[day - 1]);
        } else if (cycle == 3) {
            dateText.setText(SubmitOrderManager.cycleLabels[cycle]);
        }
        requestNextDay();
    }

    /**
     * Asks for the next execution date of the current schedule. Cycles 1 and 2 send day + 1 and
     * the others send day, so weekday row 1 goes out as 2 while month day 15 goes out as 15. The
     * reply's timestamp is formatted with patternDate, and that date is coloured orange inside the
     * sentence; indexOf finds its first occurrence.
     */
    private void requestNextDay() {
        ApiSubscriber callback = new ApiSubscriber<AIPNextDay>() {
            @Override
            public void onNext(AIPNextDay data) {
                String payDate = DateUtils.formatDate(new Date(data.next_execute_date_ts), DateUtils.patternDate);
                String full = String.format("· 下次扣款：%1$s，遇节假日将顺延下一交易日执行", payDate);
                SpannableString reviseMessage = new SpannableString(full);
                reviseMessage.setSpan(
                        new ForegroundColorSpan(ResourceHelper.getColor(R.color.orange)),
                        full.indexOf(payDate),
                        full.indexOf(payDate) + payDate.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                nextCostDayText.setText(reviseMessage);
            }
        };
        addSubscriber(callback);
        PlanApi planApi = FundCore.getInstance().getPlanApi();
        int realDate;
        if (cycle != 1 && cycle != 2) {
            realDate = day;
        } else {
            realDate = day + 1;
        }
        planApi.getAutoInvestWorkday(order.fd_code, cycle, realDate, callback);
    }

    /**
     * For aip_type 1 the order keeps its current channel if the list offers it, and falls back to
     * the first entry otherwise. Other types always take the first entry. If there is no first
     * entry, the channel stays as it was.
     */
    @Override
    public void selectDefaultChannel(PayChannel payChannel) {
        if (((AIPOrder)order).aip_type == 1) {
            if (!payChannel.hasChannel(order.channel)) {
                if (PayChannel.getFirst(payChannel.list) != null) {
                    order.channel = PayChannel.getFirst(payChannel.list).channel;
                }
            }
        } else {
            if (PayChannel.getFirst(payChannel.list) != null) {
                order.channel = PayChannel.getFirst(payChannel.list).channel;
            }
        }
    }

    /**
     * The coupon query includes the channel, so a real channel change fetches coupons again unless
     * revising.
     */
    @Override
    public void updateSelectedChannel(boolean isChange) {
        super.updateSelectedChannel(isChange);
        if (ProductBatch.isXjbType(order.code_type)) {
            payChannelWidget.showBigRemit = false;
        }
        if (isChange && !isRevise) {
            requestCoupons();
        }
    }

    /**
     * Sale actions get no coupons. The amount is captured as orig when the request is sent and
     * compared with the field when the reply arrives. The auto-raise to value2 and the coupon text
     * change happen only if the user has not edited the amount meanwhile; the coupon is still
     * stored on the order either way. Text that does not parse sends no request. The query uses
     * the order's cycle, not the page's cycle field.
     */
    protected void requestCoupons() {
        if (Action.isSale(order.action)) {
            return;
        }
        final double[] orig = {0.0};
        final String amountString = amountInput.getText().toString();
        try {
            if (!TextUtils.isEmpty(amountString)){
                orig[0] = Double.valueOf(amountString);
            }
            ApiSubscriber subscriber = new ApiSubscriber<List<CouponItem>>() {
                @Override
                public void onNext(List<CouponItem> data) {
                    boolean isSelected = false;

                    // An empty or null list hides the whole coupon row and leaves order.coupon as
                    // it was.
                    if (data == null || data.size() == 0) {
                        couponContainer.setVisibility(View.GONE);
                        return;
                    }
                    couponContainer.setVisibility(View.VISIBLE);

                    for (int i = 0; i < data.size(); i++) {
                        CouponItem item = data.get(i);
                        // The first item marked selected wins and the loop stops there. Any later
                        // selected items are ignored.
                        if (item.selected) {
                            isSelected = true;
                            order.coupon = item;
                            double amount = 0.0;
                            String amountString = amountInput.getText().toString();
                            if (!TextUtils.isEmpty(amountString)) {
                                try {
                                    amount = Double.valueOf(amountString);
                                } catch (Exception e) {
                                    Logger2.logException(e);
                                }
                            }
                            if (orig[0] == amount) {
                                if (orig[0] < item.value2) {
                                    ignoreTextChange = true;
                                    amountInput.setText(FormatUtils.doubleToString(item.value2.longValue()));
                                    amountInput.setSelection(amountInput.getText().toString().length());
                                    Toast.makeText(windowController.getActivity(), R.string.coupon_auto_input, Toast.LENGTH_LONG).show();
                                }
                                couponContentText.setText(item.couponDesc);
                                couponContentText.setTextColor(ResourceHelper.getColor(R.color.warning));
                            }
                            break;
                        }
                    }

                    // No item was marked selected, so the order's coupon is cleared and the prompt
                    // text is restored.
                    if (!isSelected) {
                        order.coupon = null;
                        couponContentText.setText(ResourceHelper.getString(R.string.plz_use_coupon));
                        couponContentText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    }
                }
            };
            addSubscriber(subscriber);
            FundCore.getInstance().getCouponApi().getAutoInvestCouponList(order.fd_code, order.code_type, orig[0], order.channel, ((AIPOrder)order).cycle, subscriber);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public int getPageId() {
        return 35;
    }

    /**
     * Clears stored passwords and resets hasCheckRisk on the shared order before the page closes.
     * The amount is zeroed only outside revise mode, so a revised order keeps its amount.
     */
    @Override
    public void onFinish() {
        if (order != null) {
            order.clearAllPwd();
            if (!isRevise) {
                order.count = 0.0;
            }
            order.hasCheckRisk = false;
        }
        super.onFinish();
    }

    /**
     * The intelligent title wins over the revise title, and neither offers the switch item. The
     * new-plan title gets a switch item only for fund-type codes with titleCanTransform set.
     */
    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        if (isIntelligent) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.trans_aip_intelligent_2_normal));
        } else if (isRevise) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.aip_change_plan_title));
        }
        Titlebar.TitlebarConfig config = Titlebar.createConfig(ResourceHelper.getString(R.string.aip_start_plan_title));
        if (((AIPOrder)order).titleCanTransform && ProductBatch.isFundType(order.code_type)) {
            Titlebar.TitlebarItem transformItem = Titlebar.createTitleItem("智能定投");
            transformItem.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a new order rather than reusing this one, carrying over only fd_code
                    // and source. It fixes action "039" and code type "fund", and turns
                    // titleCanTransform off.
                    IntelligentAIPOrder intOrder = new IntelligentAIPOrder();
                    intOrder.fd_code = order.fd_code;
                    intOrder.code_type = "fund";
                    intOrder.hasCheck = true;
                    intOrder.action = "039";
                    intOrder.source = order.source;
                    intOrder.titleCanTransform = false;
                    AipOrderHandler.getInstance().dispatchOrder(intOrder, windowController);
                }
            };
            config.rightItems.add(transformItem);
        }
        return config;
    }

    /**
     * Xjb-type codes skip the forced user-info check that every other type runs on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ProductBatch.isXjbType(order.code_type)) {
            return;
        }
        SubmitOrderManager.getInstance().checkForcedUserInfo(windowController);
    }

    /**
     * After a 200 ms delay it focuses the amount field, puts the cursor after any prefilled text
     * and shows the soft keyboard.
     */
    @Override
    public void onFirstShow() {
        super.onFirstShow();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                amountInput.requestFocus();
                if (!TextUtils.isEmpty(amountInput.getText())) {
                    amountInput.setSelection(amountInput.getText().length());
                }
                InputMethodManager imm = (InputMethodManager) windowController.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(amountInput, 0);
            }
        }, 200);
    }
}
