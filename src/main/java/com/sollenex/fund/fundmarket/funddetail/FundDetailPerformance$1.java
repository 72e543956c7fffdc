/*
 * Click handler that does nothing when the FundDetail is null. Otherwise it records an analytics
 * event chosen by the performance view's fundType, serializes the detail to JSON and opens page 12
 * with that string.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.os.Bundle;
import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.navigation.PageContext;
import com.sollenex.fund.model.db.FundDetail;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.utils.JsonParser;

public final class FundDetailPerformance$1
  implements View.OnClickListener
{
  final FundDetailPerformance performance;
  final FundDetail detail;
  final PageContext pageContext;
  
  public FundDetailPerformance$1(FundDetailPerformance fundDetailPerformance, FundDetail fundDetail, PageContext pageContext)
  {
    this.performance = fundDetailPerformance;
    this.detail = fundDetail;
    this.pageContext = pageContext;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (this.detail != null)
    {
      // Standard is tested first, so a type that both predicates accept records only the 10700
      // event. A type that neither accepts records no event, but the page still opens.
      if (FundTypeUtils.isStandardType(this.performance.fundType)) {
        EventTracker.getInstance().track(new AnalyticsEvent(10700, 2));
      } else if (FundTypeUtils.isSpecialType(this.performance.fundType)) {
        EventTracker.getInstance().track(new AnalyticsEvent(10730, 6));
      }
      Bundle bundle = new Bundle();
      // Unlike the FundDetailInfo handlers, the detail travels as a JSON string from JsonParser
      // rather than as a Parcelable.
      bundle.putString("rank_detail_data_key", JsonParser.getInstance().toJson(this.detail));
      this.pageContext.showPage(12, bundle);
    }
  }
}
