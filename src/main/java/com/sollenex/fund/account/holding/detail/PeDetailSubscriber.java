/*
 * Feeds the PE detail response into the shared presenter. Both success and error set
 * peDetailLoaded and call tryAssemble, so this request counts as finished whichever way it ends.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;

import rx.Subscriber;

/**
 * Completion is ignored; a failed detail request still sets peDetailLoaded so assembly runs without
 * peDetail.
 */
final class PeDetailSubscriber extends Subscriber<PeDetailRsp> {
    private final PeHoldingDetailPresenter presenter;

    PeDetailSubscriber(PeHoldingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // peDetail keeps whatever value it held before, and the error itself goes no further than
        // here.
        presenter.peDetailLoaded = true;
        presenter.tryAssemble();
    }

    @Override
    public void onNext(PeDetailRsp detailRsp) {
        presenter.peDetailLoaded = true;
        presenter.peDetail = detailRsp;
        presenter.tryAssemble();
    }
}
