/*
 * Pairs the holdings view with its presenter. HoldingPresenter drives the view with loading state,
 * the asset summary, the unconfirmed-trade reply, the hold gain and the auto-invest top reply. The
 * view triggers the presenter's loading and its two kinds of click.
 */
package com.sollenex.fund.account.holding;

import android.app.Activity;

import com.sollenex.fund.commonlib.mainpages.mine.MineItemComponent.PositionItem;
import com.sollenex.fund.commonlib.model.AIPTopRsp;
import com.sollenex.fund.commonlib.model.HoldUnconfirmRsp;
import com.sollenex.fund.commonlib.model.MineWrap;

import rx.Subscription;

public interface HoldingContract {
    interface HoldingView {
        /**
         * The host activity; DJMineFragment gets it from Fragment, null while detached.
         */
        Activity getActivity();

        void setLoading(boolean loading);

        void showMine(MineWrap mine);

        /**
         * HoldingPresenter hands every request subscriber to this method before that request
         * starts.
         */
        void showSubscription(Subscription subscription);

        void showUnconfirmed(HoldUnconfirmRsp rsp);

        void showHoldGain(double holdGain);

        void showAipTop(AIPTopRsp rsp);
    }


    interface Presenter {
        void loadHoldings();

        void onItemClick(PositionItem item);

        void onCashClick();
    }


}
