/*
 * Receives the fund detail that UrlRouter.routeDetailPage fetches when its cache has no entry.
 * onNext stores the detail under the same key the router reads. It then opens the page with the
 * detail in its bundle, unless the quotation service reports that fund's detail as already
 * showing. HTTP errors are ignored, so in that case only the delayed FundDetailRetryTask opens the
 * page.
 */
package com.sollenex.fund.commonlib.ui.route;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.utils.CacheManager;

final class FundDetailFetchCallback extends ApiSubscriber<FundDetail> {

    final UrlRouter outer;
    final WindowController controller;
    final String key;
    final Bundle bundle;
    final int pageId;
    final boolean fallback;

    FundDetailFetchCallback(
            UrlRouter outer, WindowController controller, String key, Bundle bundle, int pageId, boolean fallback) {
        this.outer = outer;
        this.controller = controller;
        this.key = key;
        this.bundle = bundle;
        this.pageId = pageId;
        this.fallback = fallback;
    }

    @Override
    public void onHttpError(VolleyError error) {
    }

    @Override
    public void onNext(FundDetail data) {
        String cacheKey = "key_detail_page_cache_" + key;
        CacheManager.getInstance(controller.getActivity().getApplicationContext()).put(cacheKey, data);
        // fallback is passed on as the animate flag, and the bundle is the same object the retry
        // task holds.
        if (!ServiceRegistry.getInstance().getQuotationService().isShowingFundDetail(controller, key)) {
            bundle.putParcelable("key_data", data);
            UrlRouter.getInstance().openPageId(controller, pageId, bundle, fallback);
        }
    }
}
