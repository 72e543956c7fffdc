/*
 * Connects 22 fields of an AnalyseHeader to the views of its inflated layout and later disconnects
 * them. The constructor looks up every id under the given root view and casts each view to its
 * field's type, among them a LineChartView, a SimpleDraweeView image and a HorizontalScrollView.
 * unbind reverses this by setting the same fields to null. Because unbind also clears its own
 * target reference, the object can be unbound only once.
 */
package com.sollenex.fund.analyse;

import com.sollenex.fund.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.ui.widget.chart.LineChartView;

public class AnalyseHeader_ViewBinding implements Unbinder {
  /**
   * Held only between construction and the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private AnalyseHeader target;

  @UiThread
  public AnalyseHeader_ViewBinding(AnalyseHeader target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under view or if the view found is not of
    // the given class. A layout change that drops or retypes any of these views therefore fails
    // here at bind time rather than later.
    target.mHeaderImage = Utils.findRequiredViewAsType(view, R.id.header_image, "field 'mHeaderImage'", SimpleDraweeView.class);
    target.mTvTotalAssetsValue = Utils.findRequiredViewAsType(view, R.id.tv_total_assets_value, "field 'mTvTotalAssetsValue'", TextView.class);
    target.mLevelText = Utils.findRequiredViewAsType(view, R.id.level_text, "field 'mLevelText'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(view, R.id.total, "field 'mTotal'", TextView.class);
    target.mRank = Utils.findRequiredViewAsType(view, R.id.rank, "field 'mRank'", TextView.class);
    target.mTvLabel1Title = Utils.findRequiredViewAsType(view, R.id.tv_label1_title, "field 'mTvLabel1Title'", TextView.class);
    target.mTvLabel1Income = Utils.findRequiredViewAsType(view, R.id.tv_label1_income, "field 'mTvLabel1Income'", TextView.class);
    // The three label groups each bind a title, an income text and the LinearLayout holding them,
    // all by parallel ids.
    target.mVgLabel1 = Utils.findRequiredViewAsType(view, R.id.vg_label1, "field 'mVgLabel1'", LinearLayout.class);
    target.mTvLabel2Title = Utils.findRequiredViewAsType(view, R.id.tv_label2_title, "field 'mTvLabel2Title'", TextView.class);
    target.mTvLabel2Income = Utils.findRequiredViewAsType(view, R.id.tv_label2_income, "field 'mTvLabel2Income'", TextView.class);
    target.mVgLabel2 = Utils.findRequiredViewAsType(view, R.id.vg_label2, "field 'mVgLabel2'", LinearLayout.class);
    target.mTvLabel3Title = Utils.findRequiredViewAsType(view, R.id.tv_label3_title, "field 'mTvLabel3Title'", TextView.class);
    target.mTvLabel3Income = Utils.findRequiredViewAsType(view, R.id.tv_label3_income, "field 'mTvLabel3Income'", TextView.class);
    target.mVgLabel3 = Utils.findRequiredViewAsType(view, R.id.vg_label3, "field 'mVgLabel3'", LinearLayout.class);
    target.mChartExplainContainer = Utils.findRequiredViewAsType(view, R.id.chart_explain_container, "field 'mChartExplainContainer'", LinearLayout.class);
    // The view under vChart must be a LineChartView or a subclass for the cast to pass; a plain
    // View there fails the lookup.
    target.mVChart = Utils.findRequiredViewAsType(view, R.id.vChart, "field 'mVChart'", LineChartView.class);
    target.mOneMonthChart = Utils.findRequiredViewAsType(view, R.id.one_month_chart, "field 'mOneMonthChart'", TextView.class);
    target.mSixMonthChart = Utils.findRequiredViewAsType(view, R.id.six_month_chart, "field 'mSixMonthChart'", TextView.class);
    target.mOneYearChart = Utils.findRequiredViewAsType(view, R.id.one_year_chart, "field 'mOneYearChart'", TextView.class);
    target.mChartMonthContainer = Utils.findRequiredViewAsType(view, R.id.chart_month_container, "field 'mChartMonthContainer'", LinearLayout.class);
    target.mMonthGainContainer = Utils.findRequiredViewAsType(view, R.id.month_gain_container, "field 'mMonthGainContainer'", LinearLayout.class);
    target.mScroll = Utils.findRequiredViewAsType(view, R.id.scroll, "field 'mScroll'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the fields below can still be
    // nulled.
    AnalyseHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code in AnalyseHeader that touches these fields gets null, so it must not
    // run after unbind.
    target.mHeaderImage = null;
    target.mTvTotalAssetsValue = null;
    target.mLevelText = null;
    target.mTotal = null;
    target.mRank = null;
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
    target.mSixMonthChart = null;
    target.mOneYearChart = null;
    target.mChartMonthContainer = null;
    target.mMonthGainContainer = null;
    target.mScroll = null;
  }
}
