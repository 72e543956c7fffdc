/*
 * Builds the plan transform form: a source fund picked from a list of transform items, the target
 * fund taken from the order, a share amount input and a confirm button. A caller supplies the list
 * with setItems, picks an entry with setStepIndex and passes trade info through showItemError or
 * showResultItem; each of these ends in clearItems, which binds the current trade info, order and
 * selected item into the fee-hint calculator. showItemError also seeds a NormalPlanTransformOrder
 * and sets the volume limits. Typing updates the unit label and caps the amount at the
 * calculator's rate, and confirm completes the order and hands it to the PlanCallback.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.NormalPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.TradeFeeHintBase;
import com.sollenex.fund.trade.cashsale.TradeFeeHintFactory;
import com.sollenex.fund.trade.cashsale.TransformInput;

import com.sollenex.android.foundation.c.Logger2;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class PlanTransformView extends FrameLayout implements TransformView {
    String[] unitNames = {"万", "十万", "百万", "千万", "亿"};
    PlanCallback listener;
    List<TransformTypeRsp.ItemsBean> items;
    Order order;
    /**
     * Index into items of the chosen source; it is used without bounds checks, so it must stay
     * within the list given to setItems.
     */
    private int selectedIndex;
    /**
     * Created by the first showItemError call and reused afterwards; confirm fills the source and
     * amount fields on it.
     */
    private NormalPlanTransformOrder transformOrder;
    PlanTradeInfoRsp tradeInfo;
    private double minVolume;
    /**
     * Comes from trade info and drives the input hint and the all-amount button; it is 0 until
     * showItemError runs.
     */
    private double maxVolume;
    /**
     * Volume of the selected item; an empty list leaves the previous value in place.
     */
    private double holdVolume;
    private double minHold;
    WindowController windowController;
    /**
     * clearItems casts this to TransformInput, so the factory has to return that type for the plan
     * case.
     */
    private TradeFeeHintBase calculator;
    protected LinearLayout outLayout;
    protected TextView saleType;
    protected AutofitTextView saleFundName;
    protected DINTextView saleCode;
    protected ImageView rightIcon;
    protected TextView buyType;
    protected AutofitTextView buyFundName;
    protected DINTextView buyCode;
    protected LinearLayout channelCard;
    protected TextView itemTitle;
    protected EditText inputMoney;
    protected ImageView deleteButton;
    protected TextView allAmount;
    protected LinearLayout inputContainer;
    protected DINTextView contentText;
    protected Button submitButton;
    protected TextView unitText;

    public PlanTransformView(@NonNull Context context, Order order, PlanCallback listener, WindowController windowController) {
        super(context);
        this.order = order;
        this.listener = listener;
        this.windowController = windowController;
        ViewInflater.inflate(R.layout.layout_plan_transform, this);

        saleType = findViewById(R.id.sale_type);
        saleFundName = findViewById(R.id.sale_fund_name);
        saleCode = findViewById(R.id.sale_code);
        rightIcon = findViewById(R.id.right_icon);
        outLayout = findViewById(R.id.ll_out);
        buyType = findViewById(R.id.buy_type);
        buyFundName = findViewById(R.id.buy_fund_name);
        buyCode = findViewById(R.id.buy_code);
        channelCard = findViewById(R.id.transform_channel_card);
        itemTitle = findViewById(R.id.item_title);
        inputMoney = findViewById(R.id.input_money);
        deleteButton = findViewById(R.id.delete);
        allAmount = findViewById(R.id.all_amount);
        inputContainer = findViewById(R.id.input_container);
        contentText = findViewById(R.id.content_text);
        submitButton = findViewById(R.id.sale);
        unitText = findViewById(R.id.tv_unit);

        submitButton.setText("确定");

        // The calculator receives the input, the content text and the submit button, so it works
        // on the same views this class enables and disables.
        calculator = TradeFeeHintFactory.createHint("plan", "036", inputMoney, contentText, submitButton, null);
    }

    @Override
    public final void setStepIndex(int index) {
        // Re-running setItems on the current list makes the labels, holdVolume and the calculator
        // binding follow the new index.
        selectedIndex = index;
        setItems(items);
    }

    @Override
    public final void setItems(List<TransformTypeRsp.ItemsBean> items) {
        this.items = items;
        String buyName = order.fd_name;
        String buyCodeString = order.fd_code;
        String sellTypeString = "";
        String sellNameCodeStr = ResourceHelper.getString(R.string.no_transform_type_msg);
        // With a non-empty list, the selected item's name and available shares fill the source row
        // and tapping the row asks the callback to open channel selection; otherwise the row shows
        // the no-transform message and input is disabled.
        if (items != null && items.size() > 0) {
            sellNameCodeStr = items.get(selectedIndex).getFd_name();
            sellTypeString = String.format("可转出%s份", FundStringUtil.formatTwoDecimal(items.get(selectedIndex).getVolume()));
            holdVolume = items.get(selectedIndex).getVolume();
            outLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.handleAction(PlanCallback.PlanAction.SELCT_TRANSFORM_CHANNEL);
                    }
                }
            });
            rightIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_common_arrow));
            rightIcon.setVisibility(VISIBLE);
            inputMoney.setEnabled(true);
        } else {
            inputMoney.setEnabled(false);
            outLayout.setClickable(false);
            rightIcon.setVisibility(GONE);
        }
        saleFundName.setText(sellNameCodeStr);
        saleCode.setText(sellTypeString);
        buyFundName.setText(buyName);
        buyCode.setText(buyCodeString);
        // A non-positive hold disables the all-amount button and submit and shows the no-holding
        // hint; a positive hold re-enables them and shows maxVolume as the limit.
        if (this.holdVolume <= 0) {
            allAmount.setClickable(false);
            allAmount.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            inputMoney.setHint(ResourceHelper.getString(R.string.no_trans_holding_msg));

            submitButton.setEnabled(false);
        } else {
            allAmount.setClickable(true);
            allAmount.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            inputMoney.setHint("最多可转出" + FundStringUtil.formatTwoDecimal(maxVolume) + "份");
            submitButton.setEnabled(true);
        }
        inputMoney.addTextChangedListener(inputWatcher);
        submitButton.setOnClickListener(confirmListener);
        allAmount.setOnClickListener(maxButtonListener);
        deleteButton.setOnClickListener(clearListener);
        if (FundStringUtil.isEmpty(sellTypeString) || FundStringUtil.isEmpty(sellNameCodeStr)) {
            saleFundName.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }
        // Ending in clearItems rebinds the calculator to the newly selected item.
        clearItems();
    }

    @Override
    public final void clearItems() {
        // No data is removed here: an empty list disables submit and hides the fee text, and a
        // non-empty list passes trade info, order and selected item to the calculator.
        final List<TransformTypeRsp.ItemsBean> data = items;
        if (data == null || data.size() == 0) {
            submitButton.setEnabled(false);
            contentText.setVisibility(GONE);
        } else {
            if (calculator != null) {
                ((TransformInput) calculator).bindData(tradeInfo, order, data.get(selectedIndex));
            }
        }
    }

    @Override
    public final void showResultItem(Object model) {
        // Stores trade info without touching transformOrder or the volume limits, then rebinds the
        // calculator.
        tradeInfo = (PlanTradeInfoRsp) model;
        clearItems();
    }

    @Override
    public final TransformTypeRsp.ItemsBean getSelectedItem() {
        // Returns null when no list or an empty list has been set.
        if (items != null && items.size() > 0) {
            return items.get(selectedIndex);
        }
        return null;
    }

    @Override
    public final void showItemError(Object model) {
        if (model instanceof PlanTradeInfoRsp) {
            PlanTradeInfoRsp tradeInfo = (PlanTradeInfoRsp) model;
            this.tradeInfo = tradeInfo;
            if (transformOrder == null) {
                transformOrder = new NormalPlanTransformOrder();
            }
            // The order is seeded from trade info and from the target order; confirm fills in the
            // source fund and the amount later.
            transformOrder.orderRisk = tradeInfo.riskLevel;
            transformOrder.fd_name = tradeInfo.planName;
            transformOrder.originType = "mf";
            transformOrder.targetCode = order.fd_code;
            transformOrder.targetName = order.fd_name;
            transformOrder.targetType = order.code_type;
            minVolume = tradeInfo.min;
            maxVolume = tradeInfo.max;
            inputMoney.setHint("最多可转出" + FundStringUtil.formatTwoDecimal(maxVolume) + "份");
            minHold = tradeInfo.minHold;
            // A negative risk level is raised to 1, so -1 becomes 1 while 0 is kept.
            if (transformOrder.orderRisk < 0) {
                transformOrder.orderRisk = 1;
            }
            clearItems();
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // An empty field disables submit before the edit; this watcher never re-enables it,
            // while setItems and the all-amount button do.
            if (FundStringUtil.isEmpty(s.toString())) {
                submitButton.setEnabled(false);
            }
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public final void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                deleteButton.setVisibility(GONE);
            } else {
                deleteButton.setVisibility(VISIBLE);
            }

            try {
                // Non-numeric text, including an empty field, makes Double.valueOf throw; the
                // exception is logged and the unit label is left as it was.
                double moneyValue = Double.valueOf(s.toString());
                calculator.setUnitLabel(unitText, moneyValue);
            } catch (Exception e) {
                Logger2.d(e);
            }
            // On every edit the calculator is rebound after the unit label update and before the
            // cap check.
            clearItems();
            // 禁止输入框超出最大额度
            try {
                double amount = Double.valueOf(s.toString());
                // With a rate of 500, typing 600 replaces the text with 500.0, since
                // String.valueOf on a double keeps a decimal. Setting the text runs this watcher
                // again, where 500.0 no longer exceeds the rate, so the replacement happens once.
                if (amount > calculator.getRate()) {
                    inputMoney.setText(String.valueOf(calculator.getRate()));
                    inputMoney.setSelection(inputMoney.getText().length());
                }
            } catch (Exception e) {
                Logger2.d(e.toString());
            }
        }
    };

    private View.OnClickListener confirmListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            try {
                // The amount is parsed from the input; an empty field, a null transformOrder or an
                // index outside items throws here and is only logged, so nothing reaches the
                // listener.
                transformOrder.count = Double.valueOf(inputMoney.getText().toString());
                transformOrder.originCode = items.get(selectedIndex).getFd_code();
                transformOrder.originName = items.get(selectedIndex).getFd_name();
                transformOrder.fd_code = PlanTransformView.this.order.fd_code;
                // transVolume repeats count, the share amount entered.
                transformOrder.transVolume = transformOrder.count;
                transformOrder.hasCheck = true;
                listener.showOrder(transformOrder);
            } catch (Exception e) {
                Logger2.d(e);
            }
        }
    };

    private View.OnClickListener clearListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            inputMoney.setText("");
        }
    };

    private View.OnClickListener maxButtonListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            // The input is filled only when the selected item has a positive volume. The value
            // written is maxVolume from trade info with two decimals, so 1500.5 becomes 1500.50,
            // and the watcher then caps it at the calculator's rate.
            double maxAmount = 0.00;
            final List<TransformTypeRsp.ItemsBean> data = items;
            if (data != null && data.size() > 0 && data.get(selectedIndex).getVolume() > 0) {
                submitButton.setEnabled(true);
                maxAmount = data.get(selectedIndex).getVolume();
            } else {
                submitButton.setEnabled(false);
            }
            if (maxAmount <= 0) {
                return;
            }
            inputMoney.setText(String.format("%.2f", maxVolume));
        }
    };

    @Override
    public final Button getSubmitButton() {
        return submitButton;
    }
}
