/*
 * Casts the getUnconfirmedCount reply to HoldUnconfirmRsp and shows it through HoldingPresenter's
 * view; error handling is not overridden.
 */
package com.sollenex.fund.account.holding;

import com.sollenex.fund.commonlib.model.HoldUnconfirmRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class UnconfirmedCallback extends ApiSubscriber {
    final HoldingPresenter presenter;


    UnconfirmedCallback(HoldingPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public final void onNext(Object unconfirmedRsp) {
        presenter.view.showUnconfirmed((HoldUnconfirmRsp) unconfirmedRsp);
    }


}
