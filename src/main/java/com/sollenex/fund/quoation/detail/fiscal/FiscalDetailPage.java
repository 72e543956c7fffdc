/*
 * Variant of the fund detail page for short-term wealth products, reached by /fiscal or
 * /fiscal/<digits>. It rebinds the inherited child widgets with the "fiscal" product type and
 * passes the lock-up days to the trade-time widget.
 */
package com.sollenex.fund.quoation.detail.fiscal;

import android.os.Bundle;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.quoation.detail.fund.FundDetailPage;

@DJRouteNode(path = "/fiscal", pageId = 143, desc = "短期理财产品详情页", alternate = "^/fiscal/(?<id>\\d+)")
public class FiscalDetailPage extends FundDetailPage {
  public FiscalDetailPage(WindowController from, Bundle op) {
    super(from, op);
  }

  @Override
  public final void bindChildViews() {
    fundType = "fiscal";
    chart.setupChart(windowController, scrollView, fundCode, "fiscal");
    header.updateFundTypeAndAction(windowController, "fiscal", fundCode);
    toolbar.setProductType(fundCode, "fiscal");
    performance.fundType = "fiscal";
    info.fundCode = "fiscal";
    tradeTime.bindFund(fundCode,fundDetail == null ? "" : fundDetail.fd_name, "fiscal", windowController);
  }

  @Override
  public final int getPageId() {
    return 143;
  }

  @Override
  public final void bindFundDetail(FundDetail fundDetail) {
    super.bindFundDetail(fundDetail);
    // Runs after the parent binding and reads close_days from the argument, so the argument must
    // not be null.
    tradeTime.setLockDay(fundDetail.close_days);
  }
}
