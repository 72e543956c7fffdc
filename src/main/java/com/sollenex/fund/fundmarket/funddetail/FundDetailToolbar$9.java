/*
 * Callback that applies a Boolean follow state, delivered from elsewhere, to the toolbar's like
 * icon, label and tag. It sends no follow or unfollow request.
 */
package com.sollenex.fund.fundmarket.funddetail;

import com.sollenex.fund.R;

import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.fund.commonlib.ResourceHelper;

public final class FundDetailToolbar$9 implements Callback {
    final FundDetailToolbar toolbar;

    public FundDetailToolbar$9(FundDetailToolbar fundDetailToolbar) {
        this.toolbar = fundDetailToolbar;
    }

    @Override
    public final void onSuccess(Object o) {
        // The result must be a non-null Boolean: any other type fails the cast, and null fails the
        // unboxing below.
        Boolean add = (Boolean)o;
        // Storing the state in the tag keeps the next click on the follow button consistent with
        // what is drawn, since $3 reads the state from there.
        this.toolbar.mLike.setTag(add.booleanValue());
        if (add.booleanValue()) {
            this.toolbar.mLike.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_option_follow_off));
            this.toolbar.mLikeText.setText("已关注");
        } else {
            this.toolbar.mLike.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_option_follow));
            this.toolbar.mLikeText.setText("加关注");
        }

    }

    @Override
    public final void onError(FoundationException error) {
    }
}
