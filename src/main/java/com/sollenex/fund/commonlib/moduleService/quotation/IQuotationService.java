/*
 * Service contract for opening a fund's detail page by fund code, with or without a window
 * controller, a Bundle or an immersion-mode flag. It also opens a chart and reports whether a
 * fund's detail is already showing in a given controller. @Keep stops shrinkers from removing or
 * renaming these members.
 */
package com.sollenex.fund.commonlib.moduleService.quotation;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.sollenex.fund.commonlib.fundwindow.WindowController;

@Keep
public interface IQuotationService {
    @Keep
    void openFundDetailPage(WindowController controller, String fundCode, Bundle bundle);

    @Keep
    void openFundDetailPage(String fundCode);

    @Keep
    void openFundDetailPage(String fundCode, Bundle bundle, boolean isImmersionMode);

    @Keep
    void openBigChart(String c, String s);

    @Keep
    boolean isShowingFundDetail(WindowController controller, String fundCode);
}
