/*
 * Handles taps on the performance card. When its detail is non-null, it sends a tracking event
 * chosen by the card's fundType. It then opens page id 12 with the whole detail serialised to JSON
 * under "key_data". fundType is read from the card at tap time, so a change after binding still
 * applies.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.os.Bundle;
import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.android.client.json.JsonMapper;

public final class PerformanceClickListener
  implements View.OnClickListener
{
  final FundDetailPerformance performance;
  final FundDetail detail;
  /**
   * All three are fixed at construction. The card is kept so that its current fundType is read on
   * each tap.
   */
  final WindowController controller;
  
  public PerformanceClickListener(FundDetailPerformance performance, FundDetail detail, WindowController controller)
  {
    this.performance = performance;
    this.detail = detail;
    this.controller = controller;
  }
  
  public final void onClick(View v)
  {
    // A null detail makes the tap do nothing, not even tracking.
    if (this.detail != null)
    {
      if (ProductBatch.isFundType(this.performance.fundType)) {
        EventTracker.getInstance().track(new DJEvent(10700, 2));
      } else if (ProductBatch.isMfType(this.performance.fundType)) {
        EventTracker.getInstance().track(new DJEvent(10730, 6));
      } else {
        // The fiscal check's result is dropped, so that case and any unmatched type send no event.
        ProductBatch.isFiscalType(this.performance.fundType);
      }
      Bundle bundle = new Bundle();
      // The detail travels as a JSON string here, not as a Parcelable like the FundDetailInfo
      // taps.
      bundle.putString("key_data", JsonMapper.getInstance().toJson(this.detail));
      UrlRouter.getInstance().openPageId(this.controller, Integer.valueOf(12), bundle);
    }
  }
}
