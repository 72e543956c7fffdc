/*
 * Connects FundRateV2Page's seven bound fields to views under a given root and later clears them;
 * ButterKnife.bind(this, view) in that page finds this class by its name. The constructor looks up
 * each view by ID, and unbind undoes the binding once by nulling the fields.
 */
package com.sollenex.fund.fundmarket;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class FundRateV2Page_ViewBinding implements Unbinder {
  private FundRateV2Page target;

  @UiThread
  public FundRateV2Page_ViewBinding(FundRateV2Page target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent from source or, for the typed lookups, names a view
    // of another class, so a missing view fails at bind time and not at first use.
    target.mBuyText = Utils.findRequiredViewAsType(source, R.id.buy_text, "field 'mBuyText'", TextView.class);
    target.mBuyImage = Utils.findRequiredView(source, R.id.buy_image, "field 'mBuyImage'");
    target.mBuyContainer = Utils.findRequiredViewAsType(source, R.id.buy_container, "field 'mBuyContainer'", LinearLayout.class);
    target.mSaleText = Utils.findRequiredViewAsType(source, R.id.sale_text, "field 'mSaleText'", TextView.class);
    target.mSaleImage = Utils.findRequiredView(source, R.id.sale_image, "field 'mSaleImage'");
    target.mSaleContainer = Utils.findRequiredViewAsType(source, R.id.sale_container, "field 'mSaleContainer'", LinearLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundRateV2Page target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuyText = null;
    target.mBuyImage = null;
    target.mBuyContainer = null;
    target.mSaleText = null;
    target.mSaleImage = null;
    target.mSaleContainer = null;
    target.mViewpager = null;
  }
}
