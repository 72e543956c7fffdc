/*
 * Card on the plan detail screen that shows yield, unit value, tips, sales and tags; the yield and
 * tag rows are filled through setYield and setTags, and the rest are public fields callers set
 * directly. Each constructor inflates simulation_income_card into the card, binds the fields, and
 * sets the FlowLayout tag spacing before any tags are added.
 */
package com.sollenex.fund.ui.widget.plan;

import android.content.Context;
import androidx.percentlayout.widget.PercentFrameLayout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.binaryfork.spanny.Spanny;
import com.sollenex.fund.R;
import com.sollenex.fund.model.db.PlanInfo;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.FlowLayout;

public class IncomeCard extends FrameLayout {
    @BindView(R.id.tv_unit_nav_title)
    public TextView tvUnitNavTitle;
    @BindView(R.id.tv_unit_nav_value)
    public TextView tvUnitNavValue;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.tv_sales)
    public TextView tvSales;
    @BindView(R.id.tv_yield_name)
    public TextView tvYieldName;
    @BindView(R.id.tv_yield)
    public TextView tvYield;
    @BindView(R.id.tags_container)
    public FlowLayout tagsContainer;
    @BindView(R.id.vg_question)
    public FrameLayout vgQuestion;
    @BindView(R.id.tv_yield_name_t)
    public TextView tvYieldNameT;
    @BindView(R.id.tv_yield_t)
    public TextView tvYieldT;
    @BindView(R.id.line_income)
    public View lineIncome;
    @BindView(R.id.line_income2)
    public View lineIncome2;

    @BindView(R.id.vg_income)
    public LinearLayout vgIncome;

    @BindView(R.id.vg_nav)
    public PercentFrameLayout vgNav;

    public IncomeCard(Context context) {
        super(context);
        initView();
    }

    public IncomeCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IncomeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.simulation_income_card, this, true);
        } else {
            ViewInflater.inflate(R.layout.simulation_income_card, this, true);
        }
        ButterKnife.bind(this);
        // Tags are spaced 12 dp apart across a row and 4 dp apart between rows.
        tagsContainer.horizontalSpacing = ResourceHelper.dpToPx(12);
        tagsContainer.verticalSpacing = ResourceHelper.dpToPx(4);
    }

    /**
     * Takes the yield as text. Empty or null hides the value with INVISIBLE, so the card's layout
     * keeps its space. Otherwise the text is parsed as a float, and the sign picks both the colour
     * and whether a "+" is added.
     */
    public final void setYield(String yieldValue) {
        if (TextUtils.isEmpty(yieldValue)) {
            tvYield.setVisibility(View.INVISIBLE);
        } else {
            tvYield.setVisibility(View.VISIBLE);
            Spanny spanBuilder = new Spanny();
            float yield1 = 0f;
            try {
                yield1 = Float.parseFloat(yieldValue);
            } catch (Exception ignore) {
            }
            // The positive branch adds a 30 dip "+" span; negative values get their minus sign
            // from the format below. For example, "-1.5" shows green as "-1.50%".
            if (yield1 > 0) {
                spanBuilder.append("+", new AbsoluteSizeSpan(30, true));
                tvYield.setTextColor(ResourceHelper.getColor(R.color.red_like));
            } else if (yield1 < 0) {
                tvYield.setTextColor(ResourceHelper.getColor(R.color.green));
            } else {
                // Zero, and any text that fails to parse, takes the colour from this resource id.
                tvYield.setTextColor(ResourceHelper.getColor(2131034195));
            }
            // The value parsed above is formatted, so unparsable text shows as zero. For
            // example, "3.456" gives "+3.46%".
            spanBuilder.append(String.format("%.2f", yield1), new AbsoluteSizeSpan(45, true)).append("%", new AbsoluteSizeSpan(14, true));
            tvYield.setText(spanBuilder);
        }
    }

    /**
     * Clears old tag views first, so repeated calls replace the tags instead of adding to them. A
     * null or empty array hides the container with GONE.
     */
    public final void setTags(PlanInfo.OpFund.FundTag[] tags) {
        tagsContainer.removeAllViews();
        if (tags == null || tags.length == 0) {
            tagsContainer.setVisibility(GONE);
        } else {
            tagsContainer.setVisibility(VISIBLE);
            for (PlanInfo.OpFund.FundTag tag : tags) {
                // Tags with empty or null names are skipped, so an array holding only such tags
                // leaves the container visible but empty.
                if (!TextUtils.isEmpty(tag.name)) {
                    // Inflated with no parent and not attached, then added to the flow layout,
                    // which supplies the layout params.
                    View view = ViewInflater.inflate(R.layout.simulation_feature_tag, null, false);
                    TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                    tvTag.setText(tag.name);
                    tagsContainer.addView(view);
                }
            }
        }
    }
}
