/*
 * Fills the view fields of a FundDetailChart from a root view by resource id and clears them again
 * on unbind. The constructor needs a view that contains every listed id. Each lookup fails if its
 * view is missing or, for the typed ones, is of another class, and the error names the quoted
 * field. mChartTopLine, mYeildLine and mComputeYeildLine are taken as plain View, and every other
 * field is cast to the class given in its call. unbind works once; after it, target is null and
 * another call throws.
 */
package com.sollenex.fund.fundmarket.funddetail;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;
import com.sollenex.fund.ui.widget.chart.LineChartView;

public class FundDetailChart_ViewBinding
  implements Unbinder
{
  /**
   * Kept only so unbind can reach the chart; it becomes null on the first unbind, which marks the
   * bindings as cleared.
   */
  private FundDetailChart target;

  /**
   * Fields are assigned one by one as they are found. If a lookup throws part way, the fields
   * before it are already set and the rest keep their old values.
   */
  @UiThread
  public FundDetailChart_ViewBinding(FundDetailChart target, View view)
  {
    this.target = target;
    // The quoted string is only used to name the field in the failure message.
    target.mChartTitle = Utils.findRequiredViewAsType(view, R.id.chart_title, "field 'mChartTitle'", TextView.class);
    target.mValueChartContainer = Utils.findRequiredViewAsType(view, R.id.value_chart_container, "field 'mValueChartContainer'", LinearLayout.class);
    // findRequiredView returns the view without a cast, so this field accepts any View subclass at
    // that id.
    target.mChartTopLine = Utils.findRequiredView(view, R.id.top_line, "field 'mChartTopLine'");
    target.mTime = Utils.findRequiredViewAsType(view, R.id.time, "field 'mTime'", TextView.class);
    target.mNav = Utils.findRequiredViewAsType(view, R.id.nav, "field 'mNav'", TextView.class);
    target.mProduct = Utils.findRequiredViewAsType(view, R.id.product, "field 'mProduct'", TextView.class);
    target.mHs300 = Utils.findRequiredViewAsType(view, R.id.hs300, "field 'mHs300'", TextView.class);
    target.mTouchContainer = Utils.findRequiredViewAsType(view, R.id.touch_container, "field 'mTouchContainer'", LinearLayout.class);
    target.mTvLabel1Title = Utils.findRequiredViewAsType(view, R.id.tv_label1_title, "field 'mTvLabel1Title'", TextView.class);
    target.mTvLabel1Income = Utils.findRequiredViewAsType(view, R.id.tv_label1_income, "field 'mTvLabel1Income'", TextView.class);
    target.mVgLabel1 = Utils.findRequiredViewAsType(view, R.id.vgLabel1, "field 'mVgLabel1'", LinearLayout.class);
    target.mTvLabel2Title = Utils.findRequiredViewAsType(view, R.id.tv_label2_title, "field 'mTvLabel2Title'", TextView.class);
    target.mTvLabel2Income = Utils.findRequiredViewAsType(view, R.id.tv_label2_income, "field 'mTvLabel2Income'", TextView.class);
    target.mVgLabel2 = Utils.findRequiredViewAsType(view, R.id.vgLabel2, "field 'mVgLabel2'", LinearLayout.class);
    target.mTvLabel3Title = Utils.findRequiredViewAsType(view, R.id.tv_label3_title, "field 'mTvLabel3Title'", TextView.class);
    target.mTvLabel3Income = Utils.findRequiredViewAsType(view, R.id.tv_label3_income, "field 'mTvLabel3Income'", TextView.class);
    target.mVgLabel3 = Utils.findRequiredViewAsType(view, R.id.vgLabel3, "field 'mVgLabel3'", LinearLayout.class);
    target.mChartExplainContainer = Utils.findRequiredViewAsType(view, R.id.chart_explain_container, "field 'mChartExplainContainer'", LinearLayout.class);
    // The two LineChartView fields, mVChart here and mVComputeChart below, only bind if the layout
    // declares that widget class at these ids.
    target.mVChart = Utils.findRequiredViewAsType(view, R.id.vChart, "field 'mVChart'", LineChartView.class);
    target.mOneMonthChart = Utils.findRequiredViewAsType(view, R.id.one_month_chart, "field 'mOneMonthChart'", TextView.class);
    target.mThreeMonthChart = Utils.findRequiredViewAsType(view, R.id.three_month_chart, "field 'mThreeMonthChart'", TextView.class);
    target.mSixMonthChart = Utils.findRequiredViewAsType(view, R.id.six_month_chart, "field 'mSixMonthChart'", TextView.class);
    target.mOneYearChart = Utils.findRequiredViewAsType(view, R.id.one_year_chart, "field 'mOneYearChart'", TextView.class);
    target.mChartMonthContainer = Utils.findRequiredViewAsType(view, R.id.chart_month_container, "field 'mChartMonthContainer'", LinearLayout.class);
    target.mChartTitleExplain = Utils.findRequiredViewAsType(view, R.id.chart_title_explain, "field 'mChartTitleExplain'", TextView.class);
    target.mChartTopContainer = Utils.findRequiredViewAsType(view, R.id.chart_top_container, "field 'mChartTopContainer'", FrameLayout.class);
    target.mYeildText = Utils.findRequiredViewAsType(view, R.id.yeild_text, "field 'mYeildText'", TextView.class);
    target.mYeildLine = Utils.findRequiredView(view, R.id.yeild_line, "field 'mYeildLine'");
    target.mYeildContainer = Utils.findRequiredViewAsType(view, R.id.yeild_container, "field 'mYeildContainer'", LinearLayout.class);
    target.mComputeYeildText = Utils.findRequiredViewAsType(view, R.id.compute_yeild_text, "field 'mComputeYeildText'", TextView.class);
    target.mComputeYeildLine = Utils.findRequiredView(view, R.id.compute_yeild_line, "field 'mComputeYeildLine'");
    target.mComputeYeildContainer = Utils.findRequiredViewAsType(view, R.id.compute_yeild_container, "field 'mComputeYeildContainer'", LinearLayout.class);
    target.mChartTypeContainer = Utils.findRequiredViewAsType(view, R.id.chart_type_container, "field 'mChartTypeContainer'", LinearLayout.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(view, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    target.mVComputeChart = Utils.findRequiredViewAsType(view, R.id.vComputeChart, "field 'mVComputeChart'", LineChartView.class);
    target.mComputeExplain = Utils.findRequiredViewAsType(view, R.id.compute_explain, "field 'mComputeExplain'", TextView.class);
    target.mComputeChartInfo = Utils.findRequiredViewAsType(view, R.id.compute_chart_info, "field 'mComputeChartInfo'", TextView.class);
  }

  /**
   * The chart is read into a local before target is cleared, so the nulling below still reaches it
   * while this binding already counts as unbound.
   */
  public void unbind()
  {
    FundDetailChart chart = target;
    // Reached on a second unbind, because the first one set target to null.
    if (chart == null)
      throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each field set in the constructor is nulled here in the same order, so after unbind the
    // chart holds no reference to the bound views. A field added to one list belongs in the other
    // too.
    chart.mChartTitle = null;
    chart.mValueChartContainer = null;
    chart.mChartTopLine = null;
    chart.mTime = null;
    chart.mNav = null;
    chart.mProduct = null;
    chart.mHs300 = null;
    chart.mTouchContainer = null;
    chart.mTvLabel1Title = null;
    chart.mTvLabel1Income = null;
    chart.mVgLabel1 = null;
    chart.mTvLabel2Title = null;
    chart.mTvLabel2Income = null;
    chart.mVgLabel2 = null;
    chart.mTvLabel3Title = null;
    chart.mTvLabel3Income = null;
    chart.mVgLabel3 = null;
    chart.mChartExplainContainer = null;
    chart.mVChart = null;
    chart.mOneMonthChart = null;
    chart.mThreeMonthChart = null;
    chart.mSixMonthChart = null;
    chart.mOneYearChart = null;
    chart.mChartMonthContainer = null;
    chart.mChartTitleExplain = null;
    chart.mChartTopContainer = null;
    chart.mYeildText = null;
    chart.mYeildLine = null;
    chart.mYeildContainer = null;
    chart.mComputeYeildText = null;
    chart.mComputeYeildLine = null;
    chart.mComputeYeildContainer = null;
    chart.mChartTypeContainer = null;
    chart.mBottomContainer = null;
    chart.mVComputeChart = null;
    chart.mComputeExplain = null;
    chart.mComputeChartInfo = null;
  }
}
