/*
 * ButterKnife binding for IncomeCard. The constructor looks up each required view by id in the
 * source view and assigns it to the card's matching public field. It also checks the class of each
 * typed field, including the PercentFrameLayout and FlowLayout containers.
 */
package com.sollenex.fund.ui.widget.plan;

import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentFrameLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;
import com.sollenex.fund.ui.widget.FlowLayout;

public class IncomeCard_ViewBinding implements Unbinder {
    private IncomeCard target;

    @UiThread
    public IncomeCard_ViewBinding(IncomeCard target, View source) {
        this.target = target;
        target.tvYieldName = Utils.findRequiredViewAsType(source, R.id.tv_yield_name, "field 'tvYieldName'", TextView.class);
        target.vgQuestion = Utils.findRequiredViewAsType(source, R.id.vg_question, "field 'vgQuestion'", FrameLayout.class);
        target.lineIncome = Utils.findRequiredView(source, R.id.line_income, "field 'lineIncome'");
        target.tvYield = Utils.findRequiredViewAsType(source, R.id.tv_yield, "field 'tvYield'", TextView.class);
        target.tvYieldNameT = Utils.findRequiredViewAsType(source, R.id.tv_yield_name_t, "field 'tvYieldNameT'", TextView.class);
        target.tvYieldT = Utils.findRequiredViewAsType(source, R.id.tv_yield_t, "field 'tvYieldT'", TextView.class);
        target.tvUnitNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_unit_nav_title, "field 'tvUnitNavTitle'", TextView.class);
        target.tvUnitNavValue = Utils.findRequiredViewAsType(source, R.id.tv_unit_nav_value, "field 'tvUnitNavValue'", TextView.class);
        target.vgNav = Utils.findRequiredViewAsType(source, R.id.vg_nav, "field 'vgNav'", PercentFrameLayout.class);
        target.lineIncome2 = Utils.findRequiredView(source, R.id.line_income2, "field 'lineIncome2'");
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvSales = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'tvSales'", TextView.class);
        // The card's initView sets the spacing fields on this FlowLayout right after bind, so this
        // lookup must succeed before that code runs.
        target.tagsContainer = Utils.findRequiredViewAsType(source, R.id.tags_container, "field 'tagsContainer'", FlowLayout.class);
        target.vgIncome = Utils.findRequiredViewAsType(source, R.id.vg_income, "field 'vgIncome'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
