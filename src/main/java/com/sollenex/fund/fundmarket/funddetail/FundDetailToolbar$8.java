package com.sollenex.fund.fundmarket.funddetail;

import com.sollenex.android.community.model.RequestResult;
import com.sollenex.android.net.request.RequestCallback;
import com.sollenex.android.net.request.RequestError;

/**
 * Callback for the unfollow request; the result is ignored and the UI keeps the unfollowed state
 * whatever happens.
 */
final class FundDetailToolbar$8 implements RequestCallback {
    final FundDetailToolbar toolbar;

    FundDetailToolbar$8(FundDetailToolbar fundDetailToolbar) {
        this.toolbar = fundDetailToolbar;
    }

    @Override
    public final void onSuccess(Object o) {
        ((RequestResult) o).isSuccess();
    }

    @Override
    public final void onError(RequestError error) {
    }
}
