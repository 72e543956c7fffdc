/*
 * Card showing a plan's headline yield, a second yield, a founding label, tag text and unit net
 * value. bindPlanInfo fills every part from one PlanInfo, using setYield and setYieldT to format
 * signed percentages with sized spans and up, down or balance colors. Clicks on the question area
 * and the yield name go to actionListener, which the host assigns.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentFrameLayout;

import com.binaryfork.spanny.Spanny;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.group.GroupPageContract;

public class IncomeCard extends FrameLayout {

    public TextView yieldName;

    public ImageView tipIncome;

    public FrameLayout questionContainer;

    public View incomeLine;

    public DINTextView yieldValue;

    public TextView yieldTitle;

    public DINTextView yieldValueT;

    public DINTextView unitNavTitle;

    public ImageView tipNav;

    public DINTextView unitNavValue;

    public RelativeLayout navContainer;

    public PercentFrameLayout navView;

    public View incomeLine2;

    public TextView tipsText;

    public DINTextView salesText;

    public LinearLayout incomeContainer;
    public GroupPageContract.PageHost actionListener;

    public IncomeCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IncomeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * In the layout editor the plain LayoutInflater is used; at runtime ViewInflater inflates the
     * same layout.
     */
    private void initView() {
        if (isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_income, this, true);
        } else {
            ViewInflater.inflate(R.layout.view_income, this, true);
        }
        bindViews(this);
    }


    /**
     * An empty or null yield hides the value but keeps its space. Otherwise "1.234" gives a 35dp
     * "+", then "1.23" at 45dp and a 14dp "%"; "-0.5" gives "-0.50%" in the down color, with the
     * minus coming from the format.
     */
    public final void setYield(String yield) {
        if (TextUtils.isEmpty(yield)) {
            yieldValue.setVisibility(INVISIBLE);
            return;
        }
        yieldValue.setVisibility(VISIBLE);
        Spanny spanny = new Spanny();

        float value = 0f;
        try {
            // A parse failure leaves the value at 0, which is shown as 0.00 and colored as
            // balanced.
            value = Float.parseFloat(yield);
        } catch (Exception e) {
        }
        if (value > 0) {
            spanny.append("+", new AbsoluteSizeSpan(35, true));
            yieldValue.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
        } else if (value < 0) {
            yieldValue.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
        } else {
            yieldValue.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
        }
        spanny.append(String.format("%.2f", value), new AbsoluteSizeSpan(45, true)).append("%", new AbsoluteSizeSpan(14, true));
        yieldValue.setText(spanny);
    }

    /**
     * Same formatting at smaller sizes (14dp sign, 18dp digits), but an empty or unparsable value
     * is shown as 0.00% rather than hidden.
     */
    public final void setYieldT(String t) {
        Spanny spanny = new Spanny();
        float v = 0f;
        try {
            v = Float.parseFloat(t);
        } catch (Exception e) {
        }
        if (v > 0) {
            spanny.append("+", new AbsoluteSizeSpan(14, true));
            yieldValueT.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
        } else if (v < 0) {
            yieldValueT.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
        } else {
            yieldValueT.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
        }
        spanny.append(String.format("%.2f", v), new AbsoluteSizeSpan(18, true)).append("%", new AbsoluteSizeSpan(14, true));
        yieldValueT.setText(spanny);
    }

    /**
     * Each non-empty tag name overwrites the previous one, so the last non-empty name stays shown;
     * a null array or no names leave tipsText unchanged.
     */
    public final void setFundTags(PlanInfo.OpFund.FundTag[] fundTags) {
        if (null == fundTags) {
            return;
        }

        for (PlanInfo.OpFund.FundTag tag : fundTags) {
            if (!TextUtils.isEmpty(tag.name)) {
                tipsText.setText(tag.name);
            }
        }
    }

    /**
     * planInfo must be non-null because its fields are read at once. The question handler calls
     * actionListener without a null check, so it must be set before that view can be clicked; the
     * nav handler checks for null.
     */
    public final void bindPlanInfo(final PlanInfo planInfo) {


        yieldName.setText(planInfo.yieldName);
        setYield(planInfo.yield);
        questionContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (planInfo.isNormal()) {
                    actionListener.showEmptyView();
                } else {
                    actionListener.showContentView();
                }
            }
        });
        yieldName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to questionContainer so both views share one handler.
                questionContainer.performClick();
            }
        });
        yieldTitle.setText(planInfo.yieldNameT);
        setYieldT(planInfo.yieldT);
        salesText.setText(planInfo.found_date + "成立");

        if (planInfo.opFund != null) {
            setFundTags(planInfo.opFund.fundTags);
        } else {
            // Passing null makes setFundTags return without touching tipsText.
            setFundTags((PlanInfo.OpFund.FundTag[]) null);
        }

        navView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.setTitleRes(60);
                }
            }
        });
        // Net value views are only set when derived data exists; an absent unitNav gives null
        // text.
        if (planInfo.planDerived != null) {
            unitNavValue.setText(planInfo.planDerived.unitNav.orNull());
            // Only end dates longer than six characters relabel the title, keeping the text from
            // index 5 on; a ten-character value keeps its last five characters.
            if (planInfo.planDerived.endDate.isPresent() && planInfo.planDerived.endDate.get().length() > 6) {
                unitNavTitle.setText(String.format("净值(%s)", planInfo.planDerived.endDate.get().substring(5)));
            }
        }
    }


    private void bindViews(View view) {
        yieldName = (TextView) view.findViewById(R.id.tv_yield_name);
        tipIncome = (ImageView) view.findViewById(R.id.iv_tip_income);
        questionContainer = (FrameLayout) view.findViewById(R.id.vg_question);
        incomeLine = view.findViewById(R.id.line_income);
        yieldValue = (DINTextView) view.findViewById(R.id.tv_yield);
        yieldTitle = (TextView) view.findViewById(R.id.tv_yield_name_t);
        yieldValueT = (DINTextView) view.findViewById(R.id.tv_yield_t);
        unitNavTitle = (DINTextView) view.findViewById(R.id.tv_unit_nav_title);
        tipNav = (ImageView) view.findViewById(R.id.iv_tip_nav);
        unitNavValue = (DINTextView) view.findViewById(R.id.tv_unit_nav_value);
        navContainer = (RelativeLayout) view.findViewById(R.id.rl_nav_container);
        navView = (PercentFrameLayout) view.findViewById(R.id.vg_nav);
        incomeLine2 = view.findViewById(R.id.line_income2);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        salesText = (DINTextView) view.findViewById(R.id.tv_sales);
        incomeContainer = (LinearLayout) view.findViewById(R.id.vg_income);

    }
}
