/*
 * Builds the screen that moves shares out of a held fund into a group plan. The user picks a
 * source holding, types a share count or picks a ratio, and ticks the agreement; the confirm
 * button then hands a GroupPlanTransformOrder to the PlanCallback. Typed shares are multiplied by
 * convertPercent and pushed into TotalAmountCard and GroupPlanChangeOrderView, and amounts set on
 * the card are divided back into the input, with isUserInput stopping the two from echoing. The
 * host supplies holdings, conversion limits and trade info through setItems, showItemError and
 * showResultItem, and most changes end in clearItems (revalidation through the fee hint) and
 * updateNextButton (gating). Manager plans, trade type "2", embed the change-order view here and
 * offer a ratio picker; other plans pass that view to the callback.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.logging.LogManager;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.GroupPlanTransformInfo;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.trade.GroupPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.picker.builder.OptionsPickerBuilder;
import com.sollenex.fund.commonlib.ui.picker.listener.OnOptionsSelectListener;
import com.sollenex.fund.commonlib.ui.picker.view.PickerView;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.BottomTips;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.MathUtil;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.TradeFeeHintBase;
import com.sollenex.fund.trade.cashsale.TradeFeeHintFactory;
import com.sollenex.fund.trade.cashsale.TransformInput;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;

/**
 * Acts as the listener for its own amount card and change-order view, so card and allocation
 * events come back into this class and end in revalidation and a button update.
 */
public class GroupPlanTransformView extends FrameLayout implements GroupPlanChangeOrderView.ChangeListener, TotalAmountCard.AmountCardListener, TotalAmountCard.TransformListener, TransformView {
    private TextView allAmountText;
    private LinearLayout bottomConfirmContainer;
    private LinearLayout bottomTipContainer;
    private DINTextView buyCodeText;
    private AutofitTextView buyFundNameText;
    private TextView buyTypeText;
    private FrameLayout changeOrderContainer;
    private TextView saleTypeText;
    private AutofitTextView saleFundNameText;
    private DINTextView saleCodeText;
    private ImageView rightIcon;
    private LinearLayout transferOutLayout;

    private DINTextView transExplainText;

    private FrameLayout totalAmountContainer;
    TotalAmountCard totalAmountCard;
    private LinearLayout transformChannelCard;

    /**
     * Source holdings the user can transfer out of; null or empty means nothing can be
     * transferred, which disables input and forces the amount invalid in clearItems.
     */
    List<TransformTypeRsp.ItemsBean> transformTypes;
    /**
     * Set only from onSwitchChanged; it is required for the confirm button on manager plans only.
     */
    private boolean isSelectionValid;
    /**
     * Index into transformTypes, changed through setStepIndex; every read assumes it is within the
     * current list's range.
     */
    private int selectedTypePosition;

    private EditText inputMoneyEdit;
    private ImageView deleteIcon;

    private View marginView;

    /**
     * Factor from shares to plan amount, taken from GroupPlanTransformInfo; e.g. with 0.5, typing
     * 3000 shares shows 1500 on the card, and 1500 on the card writes 3000.00 back into the input.
     */
    double convertPercent = 1.0;

    /**
     * Makes onLayout run adjustBottomLayout once, after the first layout pass, when the measured
     * heights it reads are no longer zero.
     */
    boolean isMeasured = false;

    /**
     * Plan amount limits from the trade info; they are passed to the card and used as the lower
     * bound in the ratio picker.
     */
    private double maxAmount;
    private double minAmount;
    boolean isProtocolChecked;

    public Button nextButton;
    private TextView agreementText;
    private CheckBox protocolCheckBox;
    LinearLayout protocolContainer;

    /**
     * Result of the fee hint's isValid, refreshed in clearItems; forced false when there are no
     * holdings.
     */
    private boolean isTransAmountValid;
    /**
     * Manager-plan reference amount; each ratio-picker percent is a share of it, so it must be
     * non-zero before onRatioClick divides by it.
     */
    double managerAmount;
    /**
     * Last plan amount sent to the change-order view; onConfirm uses it when it requests fresh
     * trade info.
     */
    private double inputAmount;

    private FunctionPage functionPage;
    private WindowController windowController;

    /**
     * Created by the factory after the views exist; it is validated only when it is a
     * TransformInput, so any other hint type leaves isTransAmountValid unchanged.
     */
    TradeFeeHintBase transformChecker;
    private LinearLayout inputContainer;

    /**
     * Volume of the selected holding, set in setItems; zero or less disables the fill-all action
     * and shows the no-holding hint.
     */
    double holdingVolume = 0;
    /**
     * Transfer limits from showItemError; maxTransfer minus minHold caps how much a manager-plan
     * ratio can take.
     */
    double minHold = 0;
    double minTransfer = 0;
    double maxTransfer = 0;
    /**
     * Set to false just before the input text is changed by code, so the watcher skips sending
     * that value back to the card; the watcher sets it back to true.
     */
    private boolean isUserInput = true;
    GroupPlanTransformInfo planTransformInfo;
    /**
     * Created on the first showResultItem and null until then; most uses check for null, but
     * submit and onConfirm assume it exists.
     */
    GroupPlanChangeOrderView changeOrderView;
    /**
     * Null until the first showResultItem, which makes isManagerPlan false before trade info
     * arrives.
     */
    private GroupTradeInfo tradeInfo;
    PlanOrder planOrder;
    PlanCallback listener;

    /**
     * Layout-inflation constructor; it leaves planOrder, listener, functionPage and
     * transformChecker null, so validation in clearItems is skipped and paths that dereference
     * these fields need the other constructor.
     */
    public GroupPlanTransformView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    /**
     * Main constructor; page must be non-null because its window controller is read at once for
     * the agreement links.
     */
    public GroupPlanTransformView(@NonNull Context context, PlanOrder order, PlanCallback listener, FunctionPage page) {
        super(context);

        planOrder = order;

        this.listener = listener;
        functionPage = page;

        windowController = functionPage.windowController;

        this.initView();

        // Created after initView because the hint is bound to the input, the explain text and the
        // button, which bindViews has only just looked up.
        transformChecker = TradeFeeHintFactory.createHint("group", "036",
                inputMoneyEdit, transExplainText, nextButton, null);
    }

    @Override
    public Button getSubmitButton() {
        return nextButton;
    }

    /**
     * Looks up every child of the inflated layout; it must run before any other method touches
     * these fields, so initView calls it right after inflating.
     */
    private void bindViews(View root) {
        saleTypeText = root.findViewById(R.id.sale_type);
        saleFundNameText = root.findViewById(R.id.sale_fund_name);
        saleCodeText = root.findViewById(R.id.sale_code);
        rightIcon = root.findViewById(R.id.right_icon);
        transferOutLayout = root.findViewById(R.id.ll_out);

        buyTypeText = root.findViewById(R.id.buy_type);
        buyFundNameText = root.findViewById(R.id.buy_fund_name);
        buyCodeText = root.findViewById(R.id.buy_code);

        transformChannelCard = root.findViewById(R.id.transform_channel_card);

        inputMoneyEdit = root.findViewById(R.id.input_money);
        deleteIcon = root.findViewById(R.id.iv_delete);
        allAmountText = root.findViewById(R.id.tv_all_amount);

        inputContainer = root.findViewById(R.id.ll_input_container);
        transExplainText = root.findViewById(R.id.tv_trans_explain);

        totalAmountContainer = root.findViewById(R.id.fl_total_amount_card_container);
        changeOrderContainer = root.findViewById(R.id.fl_change_order_container);
        marginView = root.findViewById(R.id.margin_view);
        bottomTipContainer = root.findViewById(R.id.ll_bottom_tip_container);
        protocolCheckBox = root.findViewById(R.id.checkbox);
        agreementText = root.findViewById(R.id.confirm_agreement);
        nextButton = root.findViewById(R.id.next);
        bottomConfirmContainer = root.findViewById(R.id.ll_bottom_confirm_container);
        protocolContainer = root.findViewById(R.id.ll_check_protocol);
    }

    /**
     * Inflates into this frame, binds the views, then adds the total-amount card and bottom tips
     * into their containers.
     */
    private void initView() {

        ViewInflater.inflate(R.layout.layout_group_plan_transform, this);

        this.bindViews(this);

        totalAmountCard = new TotalAmountCard(getContext(), this);
        // Registers this view as the card's listener, so card range events come back to onOverMax,
        // onInRange and onBelowMin.
        totalAmountCard.listener = this;

        totalAmountContainer.addView(totalAmountCard);
        bottomTipContainer.addView(new BottomTips(getContext()));

        nextButton.setText("确定");

        this.initAgreement();
    }

    /**
     * Turns two substrings of the explain text into tappable links; both link texts must appear
     * inside the explain string, since their indexOf positions become the span bounds.
     */
    private void initAgreement() {
        // Ticking or unticking the agreement revalidates the amount and then recomputes whether
        // confirm is enabled.
        protocolCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            isProtocolChecked = b;
            clearItems();
            updateNextButton();
        });
        String explainText = ResourceHelper.getString(R.string.group_plan_confirm_explain);
        String part1Text = ResourceHelper.getString(R.string.group_plan_agreement);
        String part2Text = ResourceHelper.getString(R.string.group_plan_no_duty_agreement);
        SpannableString spannableString = new SpannableString(explainText);
        ClickableSpan part1Span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setColor(ResourceHelper.getColor(R.color.common_support_color));
                tp.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The first link opens a different article for manager plans than for other plans;
                // the choice is made at tap time, so it follows the trade info loaded by then.
                if (isManagerPlan()) {
                    UrlRouter.getInstance().openWebUrl(windowController, "https://app.example/article/542.html");
                } else {
                    UrlRouter.getInstance().openWebUrl(windowController, "https://app.example/article/543.html");
                }
            }
        };
        spannableString.setSpan(part1Span, explainText.indexOf(part1Text), explainText.indexOf(part1Text) + part1Text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan part2Span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setColor(ResourceHelper.getColor(R.color.common_support_color));
                tp.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://app.example/article/528.html");
            }
        };
        spannableString.setSpan(part2Span, explainText.indexOf(part2Text), explainText.indexOf(part2Text) + part2Text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
    }

    /**
     * Non-manager plans need the agreement and a valid amount; manager plans also need the switch
     * state from onSwitchChanged. Other places set the button too, but later calls to this method
     * override them.
     */
    private void updateNextButton() {
        if (!isManagerPlan()) {
            Logger2.log("组合转换", "btn enable:" + (protocolCheckBox.isChecked() && isTransAmountValid));
            nextButton.setEnabled(isProtocolChecked && isTransAmountValid);
        } else {
            nextButton.setEnabled(isProtocolChecked && isSelectionValid && isTransAmountValid);
        }
    }

    /**
     * Manager plan means trade type "2", compared ignoring case; it is false while tradeInfo is
     * null or its type is empty.
     */
    private boolean isManagerPlan() {
        return tradeInfo != null && !FormatUtils.isEmpty(tradeInfo.getType()) && tradeInfo.getType().equalsIgnoreCase("2");
    }

    /**
     * Switching the selected holding rebuilds the whole source section through setItems with the
     * current list.
     */
    @Override
    public void setStepIndex(int index) {
        selectedTypePosition = index;
        this.setItems(transformTypes);
    }

    /**
     * Shows the source and target funds and wires the input for the selected holding; with no
     * items it disables input and hides the card and the change-order container.
     */
    @Override
    public void setItems(List<TransformTypeRsp.ItemsBean> items) {
        this.transformTypes = items;

        // 基金数据
        String buyFundName = planOrder.fd_name;
        String saleFundName = ResourceHelper.getString(R.string.no_transform_type_msg);
        String saleFundCode = "";
        if (items != null && items.size() > 0) {
            saleFundName = items.get(selectedTypePosition).getFd_name();
            // The label shows the holding's volume to two decimals; holdingVolume is copied here
            // for the fill-all and ratio checks.
            saleFundCode = String.format("可转出%s份", FundStringUtil.formatTwoDecimal(items.get(selectedTypePosition).getVolume()));
            holdingVolume = items.get(selectedTypePosition).getVolume();
            // Tapping the source row asks the callback to open the channel chooser, which is
            // expected to come back through setStepIndex.
            transferOutLayout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.handleAction(PlanCallback.PlanAction.SELCT_TRANSFORM_CHANNEL);
                }
            });
            rightIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_common_arrow));
            rightIcon.setVisibility(VISIBLE);
            inputMoneyEdit.setEnabled(true);
        } else {
            inputMoneyEdit.setEnabled(false);
            transferOutLayout.setClickable(false);
            rightIcon.setVisibility(GONE);
            totalAmountCard.setVisibility(GONE);
            changeOrderContainer.setVisibility(GONE);
        }
        saleFundNameText.setText(saleFundName);
        saleCodeText.setText(saleFundCode);

        buyFundNameText.setText(buyFundName);
        buyCodeText.setVisibility(GONE);
        // The enabled state set in this branch is provisional, because updateNextButton at the end
        // of this method recomputes it from the validation flags.
        if(holdingVolume <= 0){
            allAmountText.setClickable(false);
            allAmountText.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            inputMoneyEdit.setHint(ResourceHelper.getString(R.string.no_trans_holding_msg));
            nextButton.setEnabled(false);
        }else{
            allAmountText.setClickable(true);
            allAmountText.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            inputMoneyEdit.setHint("最多可转出" + FormatUtils.formatGrouped(maxTransfer) + "份");
            nextButton.setEnabled(true);
        }

        // Removing before adding keeps a single watcher when setItems runs more than once, such as
        // on every setStepIndex; two watchers would push each edit to the card twice.
        inputMoneyEdit.removeTextChangedListener(amountWatcher);
        inputMoneyEdit.addTextChangedListener(amountWatcher);
        nextButton.setOnClickListener(submitClickListener);
        allAmountText.setOnClickListener(maxClickListener);
        deleteIcon.setOnClickListener(clearClickListener);

        // Greys the source name when there is no holding to show, i.e. when the volume label is
        // empty.
        if (FundStringUtil.isEmpty(saleFundCode) || FormatUtils.isEmpty(saleFundName)) {
            saleFundNameText.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }

        clearItems();
        updateNextButton();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger2.log("底部文字", "visible?" + (this.getVisibility() == View.VISIBLE));
        if (!isMeasured) {
            adjustBottomLayout();
            isMeasured = true;
        }
    }

    /**
     * Manager plans get a fixed 30dp spacer. Other plans size the spacer to fill the screen height
     * left after the title bar, status bar, fixed paddings and the measured sections, so the tips
     * sit near the bottom.
     */
    private void adjustBottomLayout() {

        if (isManagerPlan()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) marginView.getLayoutParams();
            lp.height = ResourceHelper.dpToPx(30);
            marginView.requestLayout();
            bottomTipContainer.setVisibility(VISIBLE);
        } else {
            try {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) marginView.getLayoutParams();
                // Usable height is the screen height minus the title bar, the status bar, 40dp and
                // 10dp.
                double contentViewH = ViewUtils.getScreenHeight(getContext()) - (ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height) + FundUiUtils.getStatusBarHeight()) - (ResourceHelper.dpToPx(40)) - ResourceHelper.dpToPx(10);

                double transferExplainTextH = transExplainText.getHeight();
                double transChannelBarH = transformChannelCard.getHeight();
                double headerCardH = totalAmountContainer.getHeight();
                double bottomTipH = ResourceHelper.dpToPx(25);
                double bottomConfirmH = bottomConfirmContainer.getHeight();

                // The spacer gets whatever remains after the channel bar, three font-scaled gaps,
                // the tips, the card, the confirm area and the explain text.
                int marginViewH = (int) (contentViewH - transChannelBarH - FundUiUtils.getFontSizeScale(10) * 3.0F - bottomTipH - headerCardH - bottomConfirmH - transferExplainTextH);
                // A remainder of 30dp or less keeps the spacer's current height, so crowded
                // screens never shrink it further.
                if (marginViewH > ResourceHelper.dpToPx(30)) {
                    lp.height = marginViewH;
                }
                Logger2.log("底部文字", String.format("contentViewH = %s bottomTipH = %s headerCardH = %s transChannelBarH=%s", contentViewH, bottomTipH, headerCardH, transChannelBarH));
                Logger2.log("底部文字", lp.height);
                marginView.requestLayout();
                bottomTipContainer.setVisibility(VISIBLE);
            } catch (Exception e) {
                Logger2.error(e.toString());
            }
        }
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            inputMoneyEdit.setText("");
        }
    };

    @Override
    public void clearItems() {

        // With no holdings the amount is invalid and the explain text is hidden; the return leaves
        // the change-order view as it is.
        if (transformTypes == null || transformTypes.size() == 0) {
            isTransAmountValid = false;
            transExplainText.setVisibility(GONE);
            return;
        } else {
            // 验证金额有效性
            if (transformChecker != null) {
                if (transformChecker instanceof TransformInput) {
                    ((TransformInput) transformChecker).bindData(planTransformInfo, planOrder, transformTypes.get(selectedTypePosition));
                    isTransAmountValid = ((TransformInput) transformChecker).isValid();
                    Logger2.log("组合转换", "isTransAmountValid = " + isTransAmountValid);
                }
            }
        }

        //更新过后进行状态重置
        if (!isTransAmountValid && changeOrderView != null) {
            changeOrderView.reset();
        } else if (changeOrderView != null) {
            changeOrderView.refresh();
        }
    }

    @Override
    public void showResultItem(Object item) {
        if (tradeInfo == null) {
            tradeInfo = (GroupTradeInfo) item;
            // Built once from the first trade map; manager plans embed it here with a
            // restore-ratio footer, others hide the container and hand it to the callback.
            changeOrderView = new GroupPlanChangeOrderView(getContext(), tradeInfo.getTradeMap(), tradeInfo.getType());
            if (planOrder != null) {
                changeOrderView.setCodeType(planOrder.channel);
            }
            changeOrderView.changeListener = this;
            if (isManagerPlan()) {
                changeOrderView.addFooter("一键还原主理人配比", () -> changeOrderView.clearPlan());
                changeOrderContainer.addView(changeOrderView);
            } else {
                changeOrderContainer.setVisibility(GONE);
                listener.showView(changeOrderView);
            }
        } else {
            // 保留原有的 TradeMap，只更新其余信息
            GroupTradeInfo newInfo = (GroupTradeInfo) item;
            GroupTradeInfo tradeInfoBak = (GroupTradeInfo) tradeInfo.clone();
            tradeInfo = newInfo;
            tradeInfo.setTradeMap(tradeInfoBak.getTradeMap());
            LogManager.instance.debug("fix order bug: update tradeInfo, map(1).amount = " + tradeInfo.getTradeMap().getBuyElementList().get(0).getAmount());
            changeOrderView.adapter.notifyDataSetChanged();
        }
        // Card limits follow each new trade info; the third value is passed to the card as a fixed
        // upper figure.
        if (totalAmountCard != null) {
            maxAmount = tradeInfo.getMax();
            minAmount = tradeInfo.getMin();
            totalAmountCard.setLimits(minAmount, maxAmount, 9.9999999E07);
        }

        // Manager plans show the manager's example amount and mark the card as AIP; other plans
        // show the ratio link instead.
        if (isManagerPlan()) {
            managerAmount = tradeInfo.getManagerAmount();
            totalAmountCard.showExampleAmount(managerAmount);
            totalAmountCard.isAip = true;
        } else {
            totalAmountCard.isAip = false;
            totalAmountCard.showRatioLink();
        }
        totalAmountCard.payChannel = planOrder.channel;
        totalAmountCard.refreshNotice();
        // Runs again here because isManagerPlan may have changed now that tradeInfo is set.
        adjustBottomLayout();
    }

    @Override
    public TransformTypeRsp.ItemsBean getSelectedItem() {
        if (transformTypes != null && transformTypes.size() > 0) {
            return transformTypes.get(selectedTypePosition);
        }
        return null;
    }

    @Override
    public void showItemError(Object item) {

        this.planTransformInfo = (GroupPlanTransformInfo) item;

        convertPercent = planTransformInfo.convertPercent;
        minTransfer = planTransformInfo.min;
        maxTransfer = planTransformInfo.max;
        minHold = planTransformInfo.minHold;

        inputMoneyEdit.setHint("最多可转出" + FormatUtils.formatGrouped(maxTransfer) + "份");

        clearItems();
        updateNextButton();
    }

    /**
     * Builds the transform order from the typed shares and the allocation; an empty or non-numeric
     * input throws in Double.valueOf, which is caught and logged, so no order is sent.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {
                GroupPlanTransformOrder order = new GroupPlanTransformOrder();
                order.transVolume = Double.valueOf(inputMoneyEdit.getText().toString());

                // The allocation JSON is attached only when it has entries.
                JSONArray tradeArray = changeOrderView.buildOrderJson();
                if (tradeArray.length() != 0) {
                    String tradeRequest = tradeArray.toString();
                    Logger2.log("交易", "tradeRequest = " + tradeRequest);
                    order.tradeRequest = tradeRequest;
                }

                order.originCode = transformTypes.get(selectedTypePosition).getFd_code();
                order.originType = "mf";
                order.originName = transformTypes.get(selectedTypePosition).getFd_name();

                order.targetCode = planTransformInfo.planCode;
                order.targetName = planTransformInfo.planName;
                order.targetType = "plan";
                order.fd_code = planTransformInfo.planCode;

                order.hasCheck = true;
                // The order count is the share volume, the same value as transVolume.
                order.count = order.transVolume;

                listener.showOrder(order);

            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    };

    /**
     * Fill-all action: when the selected holding has volume, it writes maxTransfer, taken from
     * showItemError, to two decimals; otherwise it disables confirm and writes nothing.
     */
    private View.OnClickListener maxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            double maxTransfer = 0;
            if (transformTypes != null && transformTypes.size() > 0) {
                if(transformTypes.get(selectedTypePosition).getVolume() > 0) {
                    nextButton.setEnabled(true);
                    maxTransfer = transformTypes.get(selectedTypePosition).getVolume();
                }else{
                    nextButton.setEnabled(false);
                }
            }else{
                nextButton.setEnabled(false);
            }
            if(maxTransfer <= 0){
                return;
            }
            inputMoneyEdit.setText(String.format("%.2f", GroupPlanTransformView.this.maxTransfer));
        }
    };

    /**
     * Keeps the delete icon in step with the text and converts typed shares into a plan amount for
     * the card and the allocation.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Confirm is disabled when the text before the edit is empty.
            if (FormatUtils.isEmpty(s.toString())) {
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (TextUtils.isEmpty(s)) {
                deleteIcon.setVisibility(GONE);
            } else {
                deleteIcon.setVisibility(VISIBLE);
            }

            double amount = 0;
            try {
                amount = Double.parseDouble(s.toString());
            } catch (Exception e) {
                Logger2.error(e.toString());
            }

            // Revalidation happens on every change, including changes made by code, before the
            // echo guard below.
            clearItems();

            // Text set from onTransformIn stops here, so the card is not updated with the value it
            // has just produced.
            if (!isUserInput) {
                isUserInput = true;
                return;
            }

            TotalAmountCard card = totalAmountCard;
            // Unparseable text leaves amount at 0; e.g. 3000 shares with convertPercent 0.5 gives
            // 1500.
            double transAmount = MathUtil.multiply(amount, convertPercent);
            // The card amount is rounded to two decimals first, so leftover float digits such as
            // 1500.004 do not count as a change against 1500.0.
            card.amount = Double.parseDouble(String.format("%.2f", card.amount));
            Logger2.log("组合", "amount = " + transAmount + " | curTotalAmount = " + card.amount);
            // Only a real difference updates the card, re-enables alerts through onInRange and
            // notifies the card's transform listener.
            if (transAmount != card.amount) {
                card.updateAmountDisplay(transAmount);
                if (card.listener != null) {
                    card.listener.onInRange();
                }
                if (card.transformListener != null) {
                    card.transformListener.onTransformOut(transAmount);
                }
            }
        }
    };

    @Override
    public void onTransformIn(double snowballAmount) {

        isUserInput = false;

        //注意四舍五入
        BigDecimal bigDecimal = BigDecimal.valueOf(MathUtil.divide(snowballAmount, convertPercent));

        // Formatting a BigDecimal with %.2f rounds half up, so 100 divided by 0.3 gives 333.33.
        inputMoneyEdit.setText(String.format("%.2f", bigDecimal));
    }

    @Override
    public void onTransformOut(double amount) {
        Logger2.log("transform");
        onAmountChanged(amount);
    }

    int pickerIndex;

    @Override
    public void onRatioClick() {

        double ratioUnit = managerAmount / 100;

        // Truncating to int rounds the lowest percent down.
        int min = (int) (Math.max(ratioUnit, minAmount) * 100 / managerAmount);

        double managerHoldMax = maxTransfer - minHold;
        int max;
        // A cap of 0 or less, or one above 100%, falls back to 100; the check below still rejects
        // a cap that is too small.
        if (managerHoldMax > 0 && managerHoldMax * 100 / managerAmount <= 100) {
            max = (int) (managerHoldMax * 100 / managerAmount);
        } else {
            max = 100;
        }
        Logger2.log("max = " + max + " | min = " + min);

        // Holdings or room above minHold smaller than one percent or than the minimum amount show
        // a toast and open no picker.
        if (holdingVolume < minAmount || holdingVolume < ratioUnit || managerHoldMax < ratioUnit || managerHoldMax < minAmount) {
            Toast.makeText(getContext(), ResourceHelper.getString(R.string.volume_too_small_to_trans), Toast.LENGTH_SHORT).show();
            return;
        }

        String[] ratio = new String[max - min + 1];
        for (int i = 0; i < ratio.length; i++) {
            int perc = i + min;
            ratio[i] = perc + "%(￥" + FormatUtils.formatNumber((perc * managerAmount / 100), true, 2) + ")";
        }

        PickerView ratioPicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionSelected(int optionsIndex, int option2) {
                pickerIndex = optionsIndex;
                // The chosen entry's plan amount goes to the card text, then through onTransformIn
                // into shares in the input; pickerIndex makes the picker open there next time.
                totalAmountCard.applyAmountText(String.valueOf((optionsIndex + min) * managerAmount / 100));
                onTransformIn((optionsIndex + min) * managerAmount / 100);
            }
        }).setCyclic(true, true, true).hideTitle().hideCancel().setSelectedIndex(pickerIndex).setOutsideCancelable().setCenterLabel()
                .setTextColorCenter(ResourceHelper.getColor(R.color.common_main_color))
                .setSubmitColor(ResourceHelper.getColor(R.color.common_main_color)).setDialogStyle().setLinkage().build();
        ratioPicker.setPicker(Arrays.asList(ratio));
        ratioPicker.show();
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        isSelectionValid = isChecked;
        updateNextButton();
    }

    @Override
    public void onTotalChanged(double amount) {
        totalAmountCard.updateAmountDisplay(amount);
        if (totalAmountCard.transformListener != null) {
            totalAmountCard.transformListener.onTransformIn(amount);
        }

        inputAmount = amount;
        clearItems();
    }

    @Override
    public void onAmountChanged(double amount) {
        inputAmount = amount;

        if (changeOrderView != null) {
            LogManager.instance.debug("fix order bug: inputAmount = " + inputAmount);
            changeOrderView.setAmount(inputAmount);
        }

        clearItems();
    }

    @Override
    public void onOverMax() {

        if (changeOrderView != null) {
            changeOrderView.adapter.disableAlerts();
        }

        updateNextButton();
    }

    @Override
    public void onInRange() {

        if (changeOrderView != null) {
            changeOrderView.adapter.enableAlerts();
        }

        updateNextButton();
    }

    @Override
    public void onBelowMin() {

        if (changeOrderView != null) {
            changeOrderView.adapter.disableAlerts();
        }

        updateNextButton();
    }

    @Override
    public void onConfirm() {

        listener.showDefaultLoading();
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object rsp) {

                GroupTradeInfo info = (GroupTradeInfo) rsp;
                tradeInfo = info;
                listener.hideLoading();

                // The fresh map replaces the allocation view's data before clearItems revalidates
                // against it.
                changeOrderView.setTradeMap(info.getTradeMap());
                clearItems();

                listener.showView(changeOrderView);
                listener.handleAction(PlanCallback.PlanAction.SHOW_ALLOCATION);
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                listener.hideLoading();
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                listener.hideLoading();
            }
        };
        functionPage.addSubscriber(subscriber);
        // The subscriber is registered with the page before the request is made.
        FundCore.getInstance().getTradeApi().getGroupTradeInfo(planOrder.fd_code, planOrder.action, null, inputAmount, "0", subscriber);
    }
}
