/*
 * UrlRouter.routeDetailPage posts this on the main looper 350 ms after it starts a fund detail
 * fetch. If the quotation service does not yet report that fund's detail as showing, it opens the
 * page with the shared bundle, which may not hold the fetched detail yet. fallback becomes the
 * animate flag.
 */
package com.sollenex.fund.commonlib.ui.route;

import android.os.Bundle;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;

final class FundDetailRetryTask implements Runnable {

    final WindowController controller;
    final Bundle bundle;
    final String key;
    final int pageId;
    final UrlRouter outer;
    final boolean fallback;

    FundDetailRetryTask(UrlRouter outer, WindowController controller, String key, int pageId, Bundle bundle, boolean fallback) {
        this.outer = outer;
        this.controller = controller;
        this.key = key;
        this.pageId = pageId;
        this.bundle = bundle;
        this.fallback = fallback;
    }

    @Override
    public void run() {
        if (!ServiceRegistry.getInstance().getQuotationService().isShowingFundDetail(controller, key)) {
            UrlRouter.getInstance().openPageId(controller, pageId, bundle, fallback);
        }
    }
}
