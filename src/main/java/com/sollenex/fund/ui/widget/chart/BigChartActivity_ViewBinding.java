/*
 * Binds the views of the BigChartActivity layout to the activity's fields, and clears them again.
 * The constructor looks up each id inside source with ButterKnife's Utils.findRequiredViewAsType,
 * which throws if a view is missing or has the wrong type, and writes the result into the matching
 * target field. The quoted field name is only used in that error message. unbind reverses the work
 * by nulling every bound field, and each binding can be unbound only once.
 */
package com.sollenex.fund.ui.widget.chart;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class BigChartActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private BigChartActivity target;

  /**
   * Must run on the UI thread, and source must be the root view that contains every id below.
   * Binding fails as soon as one id is absent, so each id here has to stay in the layout.
   */
  @UiThread
  public BigChartActivity_ViewBinding(BigChartActivity target, View source) {
    this.target = target;

    target.mFdName = Utils.findRequiredViewAsType(source, R.id.fd_name, "field 'mFdName'", TextView.class);
    target.mFdCode = Utils.findRequiredViewAsType(source, R.id.fd_code, "field 'mFdCode'", TextView.class);
    // This lookup and the one for mVChart pass a numeric resource id instead of an R constant, so
    // renaming resources in R will not update them.
    target.mClose = Utils.findRequiredViewAsType(source, 2131230902, "field 'mClose'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mNav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'mNav'", TextView.class);
    target.mProduct = Utils.findRequiredViewAsType(source, R.id.product, "field 'mProduct'", TextView.class);
    target.mHs300 = Utils.findRequiredViewAsType(source, R.id.hs300, "field 'mHs300'", TextView.class);

    // Three parallel groups follow, each made of a title TextView and an income TextView inside
    // its own LinearLayout.
    target.mTouchContainer = Utils.findRequiredViewAsType(source, R.id.touch_container, "field 'mTouchContainer'", LinearLayout.class);
    target.mTvLabel1Title = Utils.findRequiredViewAsType(source, R.id.tv_label_1_title, "field 'mTvLabel1Title'", TextView.class);
    target.mTvLabel1Income = Utils.findRequiredViewAsType(source, R.id.tv_label_1_income, "field 'mTvLabel1Income'", TextView.class);
    target.mVgLabel1 = Utils.findRequiredViewAsType(source, R.id.vg_label_1, "field 'mVgLabel1'", LinearLayout.class);

    target.mTvLabel2Title = Utils.findRequiredViewAsType(source, R.id.tv_label_2_title, "field 'mTvLabel2Title'", TextView.class);
    target.mTvLabel2Income = Utils.findRequiredViewAsType(source, R.id.tv_label_2_income, "field 'mTvLabel2Income'", TextView.class);
    target.mVgLabel2 = Utils.findRequiredViewAsType(source, R.id.vg_label_2, "field 'mVgLabel2'", LinearLayout.class);

    target.mTvLabel3Title = Utils.findRequiredViewAsType(source, R.id.tv_label_3_title, "field 'mTvLabel3Title'", TextView.class);
    target.mTvLabel3Income = Utils.findRequiredViewAsType(source, R.id.tv_label_3_income, "field 'mTvLabel3Income'", TextView.class);
    target.mVgLabel3 = Utils.findRequiredViewAsType(source, R.id.vg_label_3, "field 'mVgLabel3'", LinearLayout.class);
    target.mChartExplainContainer = Utils.findRequiredViewAsType(source, R.id.chart_explain_container, "field 'mChartExplainContainer'", LinearLayout.class);

    // The view behind this id must be a LineChartView or a subclass such as ComputeChartView, or
    // the type check throws.
    target.mVChart = Utils.findRequiredViewAsType(source, 2131231986, "field 'mVChart'", LineChartView.class);
    // The TextViews for the period choices are bound one field per id, each as a plain TextView.
    target.mOneMonthChart = Utils.findRequiredViewAsType(source, R.id.one_month, "field 'mOneMonthChart'", TextView.class);
    target.mThreeMonthChart = Utils.findRequiredViewAsType(source, R.id.three_month, "field 'mThreeMonthChart'", TextView.class);
    target.mSixMonthChart = Utils.findRequiredViewAsType(source, R.id.six_month, "field 'mSixMonthChart'", TextView.class);
    target.mOneYearChart = Utils.findRequiredViewAsType(source, R.id.one_year, "field 'mOneYearChart'", TextView.class);
    target.mThreeYearChart = Utils.findRequiredViewAsType(source, R.id.three_year, "field 'mThreeYearChart'", TextView.class);
    target.mFiveYearChart = Utils.findRequiredViewAsType(source, R.id.five_year, "field 'mFiveYearChart'", TextView.class);
    target.mAllYearChart = Utils.findRequiredViewAsType(source, R.id.all_year, "field 'mAllYearChart'", TextView.class);
    target.mChartMonthContainer = Utils.findRequiredViewAsType(source, R.id.chart_month_container, "field 'mChartMonthContainer'", LinearLayout.class);
    target.mFromYearChart = Utils.findRequiredViewAsType(source, R.id.from_year, "field 'mFromYearChart'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local and clears the field before nulling the views, so a repeated call
    // throws instead of running twice.
    BigChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must stay in step with the constructor, because any field left out here keeps its
    // view referenced after unbind.
    target.mFdName = null;
    target.mFdCode = null;
    target.mClose = null;
    target.mTime = null;
    target.mNav = null;
    target.mProduct = null;
    target.mHs300 = null;
    target.mTouchContainer = null;
    target.mTvLabel1Title = null;
    target.mTvLabel1Income = null;
    target.mVgLabel1 = null;
    target.mTvLabel2Title = null;
    target.mTvLabel2Income = null;
    target.mVgLabel2 = null;
    target.mTvLabel3Title = null;
    target.mTvLabel3Income = null;
    target.mVgLabel3 = null;
    target.mChartExplainContainer = null;
    target.mVChart = null;
    target.mOneMonthChart = null;
    target.mThreeMonthChart = null;
    target.mSixMonthChart = null;
    target.mOneYearChart = null;
    target.mThreeYearChart = null;
    target.mFiveYearChart = null;
    target.mAllYearChart = null;
    target.mChartMonthContainer = null;
    target.mFromYearChart = null;
  }
}
