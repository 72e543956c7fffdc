/*
 * Quotation service published through the registry: it opens the fund detail page on a given
 * window and reports whether that window's top page is the detail page for a given fund code.
 */
package com.sollenex.fund.quoation.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.moduleService.quotation.IQuotationService;
import com.sollenex.fund.quoation.detail.fund.FundDetailPage;

public final class QuotationServiceImpl implements IQuotationService {

  @Override
  public void openFundDetailPage(String fundCode) {
  }

  @Override
  public final void openFundDetailPage(WindowController from, String fundCode, Bundle options) {
    // The new page is built only from options, so which fund it shows depends on what the bundle
    // carries.
    from.pushPage(new FundDetailPage(from, options));
  }

  @Override
  public void openFundDetailPage(String fundCode, Bundle options, boolean stopStop) {

  }

  @Override
  public void openBigChart(String fundCode, String fundType) {

  }


  @Override
  public final boolean isShowingFundDetail(WindowController from, String fundCode) {
    if (from.getTopPage() instanceof FundDetailPage) {
      FundDetailPage detailPage = (FundDetailPage) from.getTopPage();
      // Case-insensitive match; a null or empty code on the top page never matches, and a null
      // fundCode argument gives false.
      return !TextUtils.isEmpty(detailPage.fundCode) && detailPage.fundCode.equalsIgnoreCase(fundCode);
    }
    return false;
  }

}
