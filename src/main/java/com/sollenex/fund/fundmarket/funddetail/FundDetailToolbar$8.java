/*
 * Result callback for the unfollow request sent by setFollowed(false). Its success handler checks
 * the result without acting on it, and errors are ignored, so the screen keeps the state
 * setFollowed already drew.
 */
package com.sollenex.fund.fundmarket.funddetail;

import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;

final class FundDetailToolbar$8 implements Callback {
    final FundDetailToolbar toolbar;

    FundDetailToolbar$8(FundDetailToolbar fundDetailToolbar) {
        this.toolbar = fundDetailToolbar;
    }

    @Override
    public final void onSuccess(Object o) {
        ((RequestResult) o).isSuccess();
    }

    @Override
    public final void onError(FoundationException error) {
    }
}
