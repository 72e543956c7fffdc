package com.sollenex.fund.quoation.detail.plan;

import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.NavHistoryItem;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.pe.PeNavHistoryItem;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

/**
 * Loads the NAV history page by page; private funds use their own request.
 */
public final class NavHistoryPresenter extends NavHistoryContract.Presenter {
    /**
     * Sent with every request. Page numbers are passed through exactly as the caller gives them.
     */
    static final int PAGE_SIZE = 20;

    @Override
    public void loadNavHistory(String type, String code, int page) {
        // Each branch has its own item type and API, so the two kinds of result never mix.
        if (ProductBatch.isPfType(type)) {
            ApiSubscriber<OptionalPage<PeNavHistoryItem>> subscriber = new ApiSubscriber<OptionalPage<PeNavHistoryItem>>() {
                @Override
                public void onNext(OptionalPage<PeNavHistoryItem> result) {
                    // The page may be gone when the response arrives. A null result is dropped,
                    // and nothing is shown.
                    if (getView() != null && result != null) {
                        getView().showPeNavHistory(result);
                    }
                }
            };
            if (getView() != null) {
                // Handed over before the request starts so the page can cancel it mid-flight. With
                // no view attached the request is still sent, but onNext drops the result.
                getView().showFailure(subscriber);
            }
            FundCore.getInstance().getPrivateFundApi().fetchNavHistory(code, PAGE_SIZE, page, subscriber);
        } else {
            ApiSubscriber<OptionalPage<NavHistoryItem>> subscriber = new ApiSubscriber<OptionalPage<NavHistoryItem>>() {
                @Override
                public void onNext(OptionalPage<NavHistoryItem> result) {
                    if (getView() != null && result != null) {
                        getView().showNavHistory(result);
                    }
                }
            };
            if (getView() != null) {
                getView().showFailure(subscriber);
            }
            FundCore.getInstance().getFundApi().getNavHistory(code, PAGE_SIZE, page, subscriber);
        }
    }
}
