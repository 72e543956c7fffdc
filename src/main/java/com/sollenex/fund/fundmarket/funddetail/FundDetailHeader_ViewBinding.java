/*
 * Copies the header's 18 bound child views from a root view into its fields by resource id,
 * failing if any id is missing or of another class. unbind nulls the same fields; it works once
 * and throws on a second call.
 */
package com.sollenex.fund.fundmarket.funddetail;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

/**
 * ButterKnife自动生成的绑定类
 */
public class FundDetailHeader_ViewBinding
  implements Unbinder
{
  /**
   * Null after the first unbind, which is how a repeated call is detected.
   */
  private FundDetailHeader target;

  /**
   * FundDetailHeader.initView calls ButterKnife.bind(this), so the view here is the header itself,
   * already holding the inflated layout.
   */
  @UiThread
  public FundDetailHeader_ViewBinding(FundDetailHeader target, View view)
  {
    this.target = target;
    target.mFundNearMonth = Utils.findRequiredViewAsType(view, R.id.fund_near_month, "field 'mFundNearMonth'", TextView.class);
    target.mFollowNum = Utils.findRequiredViewAsType(view, R.id.follow_num, "field 'mFollowNum'", TextView.class);
    target.mFundRate = Utils.findRequiredViewAsType(view, R.id.fund_rate, "field 'mFundRate'", TextView.class);
    // mFundOneDayRateTitle, mValueContainer, mFundRankContainer and mTopRightContainer are
    // package-private in the header; this class can assign them because it is in the same package.
    target.mFundOneDayRateTitle = Utils.findRequiredViewAsType(view, R.id.fund_one_day_rate_title, "field 'mFundOneDayRateTitle'", TextView.class);
    target.mFundOneDayRate = Utils.findRequiredViewAsType(view, R.id.fund_one_day_rate, "field 'mFundOneDayRate'", TextView.class);
    target.mValueTitle = Utils.findRequiredViewAsType(view, R.id.value_title, "field 'mValueTitle'", TextView.class);
    target.mFundNetVaule = Utils.findRequiredViewAsType(view, R.id.fund_net_vaule, "field 'mFundNetVaule'", TextView.class);
    target.mValueContainer = Utils.findRequiredViewAsType(view, R.id.value_container, "field 'mValueContainer'", RelativeLayout.class);
    target.mFundTips = Utils.findRequiredViewAsType(view, R.id.fund_tips, "field 'mFundTips'", TextView.class);
    target.mFundSales = Utils.findRequiredViewAsType(view, R.id.fund_sales, "field 'mFundSales'", TextView.class);
    target.mStar1 = Utils.findRequiredViewAsType(view, R.id.star_1, "field 'mStar1'", ImageView.class);
    target.mStar2 = Utils.findRequiredViewAsType(view, R.id.star_2, "field 'mStar2'", ImageView.class);
    target.mStar3 = Utils.findRequiredViewAsType(view, R.id.star_3, "field 'mStar3'", ImageView.class);
    target.mStar4 = Utils.findRequiredViewAsType(view, R.id.star_4, "field 'mStar4'", ImageView.class);
    target.mStar5 = Utils.findRequiredViewAsType(view, R.id.star_5, "field 'mStar5'", ImageView.class);
    target.mFundRankContainer = Utils.findRequiredViewAsType(view, R.id.fund_rank_container, "field 'mFundRankContainer'", LinearLayout.class);
    target.mCashDaily = Utils.findRequiredViewAsType(view, R.id.cash_daily, "field 'mCashDaily'", TextView.class);
    target.mTopRightContainer = Utils.findRequiredViewAsType(view, R.id.top_right_container, "field 'mTopRightContainer'", LinearLayout.class);
  }

  public void unbind()
  {
    // The local shadows the field of the same name, so this.target is cleared while target still
    // points at the header for the nulling below.
    FundDetailHeader target=this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field for field, so the header keeps no reference to its bound views
    // after unbind. A view added to one list belongs in the other too.
    target.mFundNearMonth = null;
    target.mFollowNum = null;
    target.mFundRate = null;
    target.mFundOneDayRateTitle = null;
    target.mFundOneDayRate = null;
    target.mValueTitle = null;
    target.mFundNetVaule = null;
    target.mValueContainer = null;
    target.mFundTips = null;
    target.mFundSales = null;
    target.mStar1 = null;
    target.mStar2 = null;
    target.mStar3 = null;
    target.mStar4 = null;
    target.mStar5 = null;
    target.mFundRankContainer = null;
    target.mCashDaily = null;
    target.mTopRightContainer = null;
  }
}
