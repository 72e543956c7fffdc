/*
 * Builds the smart auto-investment (AIP) order page on top of NormalAIPPage. initViews wires the
 * type chooser, the agreement check box, the advanced-settings entry and the revise-mode
 * lock-down, then seeds inflation and scope from the order. setIntelligentType and onReceiveBundle
 * write the chosen values back into the same order object and call onPayChannelChanged so the
 * amount-dependent text is rebuilt. appendFee and appendBuyWarning render that text, with the
 * debit range derived from amount × scope. Confirmation additionally requires the agreement box to
 * be checked.
 */
package com.sollenex.fund.trade.aip;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.IntelligentAIPOrder;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;

@DJRouteNode(desc = "智能定投页", path = "/aip/intelligent", pageId = 124)
public class IntelligentAIPPage extends NormalAIPPage {


    /**
     * Returns the same id that the route annotation above declares as pageId.
     */
    @Override
    public final int getPageId() {
        return 124;
    }

    /**
     * Label for the current smart type; setIntelligentType writes it and greys it in revise mode.
     */
    TextView typeText;

    ImageView typeArrow;

    /**
     * Agreement check box; updateConfirmState treats a null or unchecked box as not agreed.
     */
    CheckBox checkBox;

    TextView tipsText;

    /**
     * Entry to the advanced settings page that edits scope and inflation.
     */
    LinearLayout advancedSettingContainer;

    public IntelligentAIPPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
    }

    @Override
    protected final void initViews(ViewGroup parent) {
        super.initViews(parent);

        intelligentContainer.setVisibility(View.VISIBLE);

        intelligentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In revise mode of a non-smart plan the type cannot be changed, so the update
                // alert is shown instead of the chooser.
                if (IntelligentAIPPage.this.isRevise && !isIntelligent) {
                    IntelligentAIPPage.this.updateAlert();
                } else {
                    // The third entry, "取消" (cancel), has index 2 and matches neither branch
                    // below, so choosing it only dismisses the dialog.
                    String[] items = {
                            IntelligentAIPOrder.getIntelliagentText(IntelligentAIPOrder.TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP),
                            IntelligentAIPOrder.getIntelliagentText(IntelligentAIPOrder.TYPE_INTELLIGENT_AIP_NO_CHANGE_STOCK_UP),
                            "取消"
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            FundWindowManager.getInstance().currentActivity);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == 0) {
                                setIntelligentType(IntelligentAIPOrder.TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP);
                            } else if (which == 1) {
                                setIntelligentType(IntelligentAIPOrder.TYPE_INTELLIGENT_AIP_NO_CHANGE_STOCK_UP);
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    // getWindow is read after create() so the dim amount applies to the built
                    // dialog.
                    alert.getWindow().setDimAmount(0.4f);
                    alert.show();
                }
            }
        });
        typeText = (TextView) rootView.findViewById(R.id.intelligent_type_text);
        typeArrow = (ImageView) rootView.findViewById(R.id.intelligent_type_arrow);
        advancedSettingContainer = (LinearLayout) rootView
                .findViewById(R.id.ll_aip_advanced_setting);
        // Visible check box row means confirmation depends on agreement, which updateConfirmState
        // enforces.
        rootView.findViewById(R.id.intelligent_check_container).setVisibility(View.VISIBLE);
        checkBox = (CheckBox) rootView.findViewById(R.id.checkbox);
        tipsText = (TextView) rootView.findViewById(R.id.aip_tips);
        tipsText.setVisibility(View.VISIBLE);

        fundNameContainer.setOnClickListener(reviseClickListener);
        amountHelpLayout.setOnClickListener(reviseClickListener);

        advancedSettingContainer.setVisibility(View.VISIBLE);
        advancedSettingContainer.setOnClickListener(advancedSettingClickListener);
        // Copies the order's stored settings into the page fields so the advanced-settings page
        // opened later starts from the current values.
        inflation = ((AIPOrder) order).inflation;
        scope = ((AIPOrder) order).scope;

        // Revise mode of a non-smart plan: amount and type are shown greyed and read-only, the
        // type arrow and buy-now row are hidden, and taps on the amount, fund name and help row go
        // to reviseClickListener.
        if (isRevise && !isIntelligent) {
            amountInput.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            fundNameContainer.setClickable(true);
            amountInput.setFocusable(false);
            typeText.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            typeText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            typeArrow.setVisibility(View.GONE);

            buyNowContainer.setVisibility(View.GONE);

            amountHelpLayout.setVisibility(View.VISIBLE);

            tipsText.setText(ResourceHelper.getString(R.string.aip_revise_tips_new));
            amountInput.setOnClickListener(reviseClickListener);
        } else {
            // Normal mode: amount is editable and the fund name row does not react to taps.
            fundNameContainer.setClickable(false);
            amountHelpLayout.setVisibility(View.GONE);
            amountInput.setFocusable(true);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Re-feeds the current input through onAmountChanged so everything derived from
                // the amount is recomputed for the new check state.
                onAmountChanged(amountInput.getText().toString());

            }
        });

        // Applies the order's stored type once the views exist, which also fills typeText and
        // triggers the first onPayChannelChanged refresh.
        setIntelligentType(((IntelligentAIPOrder) order).intelligentType);

        // The text is title + agreement text + "。"; only the agreement part, located by its first
        // occurrence, becomes clickable.
        String baseStr = ResourceHelper.getString(R.string.aip_intelligent_agree_title) + ResourceHelper
                        .getString(R.string.aip_intelligent_agree_text) + "。";
        String agreementStr = ResourceHelper.getString(R.string.aip_intelligent_agree_text);
        SpannableString ss = new SpannableString(baseStr);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
                explainText.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.getInstance().openWebUrl(windowController,
                        "https://fundapp.example/article/392.html");
            }
        }, baseStr.indexOf(agreementStr), baseStr.indexOf(agreementStr) + agreementStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView confirmAgreement = (TextView) rootView.findViewById(R.id.confirm_agreement);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        confirmAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        confirmAgreement.setText(ss);

    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        if (ProductBatch.isXjbType(order.code_type)) {
            return;
        }

    }

    @Override
    public final void appendFee(double amount, SpannableStringBuilder ss) {
        SpannableString curFeeRate;
        SpannableString originalFeeRate = null;

        double feeRate = getFeeRate();
        // Whatever this sets is replaced below, because both branches of the feeRate check
        // reassign curFeeRate.
        if (amount == 0) {
            curFeeRate = new SpannableString("免申购费");
        }
        // A zero fee shows a waiver; "免认购费" (initial subscription fee waived) when
        // Action.isBuyFrist, otherwise "免申购费" (subscription fee waived).
        if (feeRate == 0) {
            curFeeRate = new SpannableString("免申购费");
            if (Action.isBuyFrist(order.action)) {
                curFeeRate = new SpannableString("免认购费");
            } else if (Action.isBuy(order.action)) {
                curFeeRate = new SpannableString("免申购费");
            }
        } else {
            // If formatting the original rate throws, originalFeeRate stays null and the fee line
            // falls back to the single-part form below.
            try {
                // The original rate is shown as a struck-through grey percentage, e.g. 1.5 becomes
                // "1.50%".
                String originalFeeRateString = String.format("%.2f%%",
                        getOriginalFeeRate());
                originalFeeRate = new SpannableString(originalFeeRateString);
                originalFeeRate.setSpan(new StrikethroughSpan(), 0, originalFeeRate.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                originalFeeRate
                        .setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level3_color)), 0,
                                originalFeeRate.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                Logger2.d(e.toString());
            }

            curFeeRate = new SpannableString(
                    String.format("申购费: %.2f", getFeeRate()) + "%  ");
            // Only the "%" character is resized to the 12 font size dimension.
            curFeeRate.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12), false),
                    curFeeRate.toString().indexOf("%"), curFeeRate.toString().indexOf("%") + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }

        if (originalFeeRate != null) {
            ss.append("· " + curFeeRate);
            ss.append(originalFeeRate);
            ss.append("\n");
        } else {
            ss.append("· " + curFeeRate + "\n");
        }

        ss.append("· 实际扣款金额: ");
        // The debit range needs a positive amount and a positive minimum; otherwise "--" is shown.
        if (amount > 0 && getMinLimit() > 0) {
            String averageAmountString = "";
            // Lower bound is the fund's minimum; e.g. minimum 10, amount 100, scope 5 gives bounds
            // 10 and 500, each passed through formatTwoDecimal.
            if (IntelligentAIPOrder.TYPE_INTELLIGENT_AIP_LESS_IN_STOCK_UP ==
                    ((IntelligentAIPOrder) order).intelligentType) {
                averageAmountString =
                        FundStringUtil.formatTwoDecimal(getMinLimit()) + "~" + FundStringUtil
                                .formatTwoDecimal(
                                        amount * scope)
                                + "元";

            } else if (IntelligentAIPOrder.TYPE_INTELLIGENT_AIP_NO_CHANGE_STOCK_UP ==
                    ((IntelligentAIPOrder) order).intelligentType) {
                // Lower bound is the entered amount itself; e.g. amount 100, scope 5 gives 100 and
                // 500.
                averageAmountString =
                        FundStringUtil.formatTwoDecimal(amount) + "~" + FundStringUtil
                                .formatTwoDecimal(amount * scope)
                                + "元";
            }
            // A type that matches neither constant leaves the string empty, so nothing follows the
            // label.
            if (!TextUtils.isEmpty(averageAmountString)) {
                SpannableString averageAmount = new SpannableString(averageAmountString);
                averageAmount.setSpan(
                        new ForegroundColorSpan(ResourceHelper.getColor(R.color.orange)), 0,
                        averageAmountString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.append(averageAmount);
            }

        } else {
            ss.append("--");
        }
        ss.append(" ");
        String mString = ResourceHelper.getString(R.string.aip_intelligent_compute);

        SpannableString mSpannable = new SpannableString(mString);
        // The whole explanation string is one clickable link opening the smart-AIP introduction
        // page.
        mSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
                explainText.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.getInstance().openWebUrl(windowController,
                        "https://fundapp.example/autoinvesment/intel-intro");
            }
        }, 0, mString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.append(mSpannable);

    }

    @Override
    public final void appendTipsByAction(double amount, SpannableStringBuilder ss, boolean append) {
        // The append flag from the caller is ignored; the superclass always receives true.
        super.appendTipsByAction(amount, ss, true);
    }

    @Override
    public final void appendBuyWarning(double amount, SpannableStringBuilder ss, boolean append) {
        // A positive amount under the minimum disables confirm and adds no warning text; zero or
        // amounts at or above the minimum use the superclass handling.
        if (amount > 0 && amount < getMinLimit()) {
            setConfirmEnabled(false);
            return;
        } else {
            super.appendBuyWarning(amount, ss, append);
        }
    }

    /**
     * 校验需求：勾选后才能点击确认
     *
     * @param inputAmount 输入的金额
     */
    @Override
    public final void updateConfirmState(double inputAmount) {
        // The agreement box must be checked before the superclass's amount-based checks can enable
        // confirm.
        if (checkBox == null || !checkBox.isChecked()) {
            setConfirmEnabled(false);
        } else {
            super.updateConfirmState(inputAmount);
        }

    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // isIntelligent is tested before isRevise, so a plan flagged as both gets the conversion
        // title.
        if (isIntelligent) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.trans_aip_normal_2_intelligent));
        } else if (isRevise) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.aip_change_intelligent_title));
        } else {
            Titlebar.TitlebarConfig titlebarConfig = Titlebar
                    .createConfig(ResourceHelper.getString(R.string.aip_start_intelligent_title));
            final AIPOrder aipOrder = ((AIPOrder) order);
            // Only when the order allows it does the bar offer a "普通定投" (normal AIP) item that
            // reopens the fund through AipOrderHandler.
            if (aipOrder.titleCanTransform) {
                Titlebar.TitlebarItem item = Titlebar.createTitleItem("普通定投");
                item.clickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AipOrderHandler.getInstance()
                                .openFund(aipOrder.fd_code, aipOrder.source, windowController,
                                        false);

                    }
                };
                titlebarConfig.rightItems.add(item);
            }

            return titlebarConfig;
        }
    }

    public View.OnClickListener advancedSettingClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tracks the tap, then opens page id 145 with the current scope and inflation under
            // the same keys that onReceiveBundle reads back.
            DJEvent event = new DJEvent(11504, 2);
            EventTracker.getInstance().track(event);
            Bundle bundle = new Bundle();
            bundle.putInt("key_max_amount", scope);
            bundle.putDouble("key_inflation_rate", inflation);
            UrlRouter.getInstance().openPageId(windowController, 145, bundle);
        }
    };

    /**
     * Writes the type into the order before reading it back for the label, then refreshes so the
     * debit range reflects the new type.
     */
    final void setIntelligentType(int type) {
        ((IntelligentAIPOrder) order).intelligentType = type;
        typeText.setText(IntelligentAIPOrder.getIntelliagentText(
                ((IntelligentAIPOrder) order)
                        .intelligentType));
        onPayChannelChanged();
    }

    @Override
    public final void onReceiveBundle(Bundle mBundle) {
        super.onReceiveBundle(mBundle);
        // Missing keys fall back to inflation 0 and scope 5; both values go to the page fields and
        // to the order so later appendFee calls and submission see the same numbers.
        inflation = mBundle.getDouble("key_inflation_rate", 0);
        scope = mBundle.getInt("key_max_amount", 5);
        ((IntelligentAIPOrder) order).inflation = inflation;
        ((IntelligentAIPOrder) order).scope = scope;
        onPayChannelChanged();
    }
}
