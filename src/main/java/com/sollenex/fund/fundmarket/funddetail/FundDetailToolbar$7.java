/*
 * Result callback for the follow request sent by setFollowed(true). It shows a short confirmation
 * toast on success and only logs errors.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.widget.Toast;

import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;

final class FundDetailToolbar$7 implements Callback {
    final FundDetailToolbar toolbar;

    FundDetailToolbar$7(FundDetailToolbar fundDetailToolbar) {
        this.toolbar = fundDetailToolbar;
    }

    @Override
    public final void onSuccess(Object o) {
        // The icon and label were switched before the request was sent, so a failed result or an
        // error leaves them showing the followed state.
        if (((RequestResult) o).isSuccess()) {
            Toast.makeText(this.toolbar.getContext(), "关注成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onError(FoundationException error) {
        com.sollenex.android.foundation.c.Logger2.d(error);
    }
}
