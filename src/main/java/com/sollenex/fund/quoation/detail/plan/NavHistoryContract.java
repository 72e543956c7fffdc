/*
 * Declares the two halves of the NAV history page. The presenter's loadNavHistory fetches one page
 * for a code. The result comes back to the view either as an OptionalPage of NavHistoryItem or as
 * one of PeNavHistoryItem, and each kind has its own show method.
 */
package com.sollenex.fund.quoation.detail.plan;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.model.NavHistoryItem;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.pe.PeNavHistoryItem;

import rx.Subscriber;

/**
 * Pairs the NAV history page with its presenter.
 */
public interface NavHistoryContract {

    interface NavHistoryView extends com.sollenex.fund.commonlib.basePages.mvp.View {
        void showNavHistory(OptionalPage<NavHistoryItem> result);

        void showPeNavHistory(OptionalPage<PeNavHistoryItem> result);

        /**
         * Hands each request's subscriber to the page, which cancels them all when it is destroyed.
         */
        void showFailure(Subscriber subscription);
    }

    /**
     * Bound to NavHistoryView through BasePresenter's type parameter, so it can drive only this
     * view.
     */
    abstract class Presenter extends BasePresenter<NavHistoryView> {
        /**
         * Loads one page of the history of the product; type picks the plain fund or the private fund
         * request.
         */
        public abstract void loadNavHistory(String type, String code, int page);
    }
}
