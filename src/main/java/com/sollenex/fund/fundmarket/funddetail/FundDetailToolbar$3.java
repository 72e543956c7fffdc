/*
 * Click handler for the follow toggle. It reads the current follow state from the tag on the like
 * icon. When not followed, it follows at once; when followed, it asks for confirmation in a dialog
 * before unfollowing. The state change and the request are left to setFollowed.
 */
package com.sollenex.fund.fundmarket.funddetail;

import com.sollenex.fund.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.page.PageContext;

public final class FundDetailToolbar$3 implements View.OnClickListener {
    final FundDetailToolbar toolbar;
    final PageContext pageContext;

    public FundDetailToolbar$3(FundDetailToolbar fundDetailToolbar, PageContext pageContext) {
        this.toolbar = fundDetailToolbar;
        this.pageContext = pageContext;
    }

    @Override
    public final void onClick(View view) {
        // The cast and unboxing rely on the tag always holding a Boolean. initView sets it to
        // false, and setFollowed and the $9 callback keep it boxed, so a null tag would throw
        // here.
        Boolean add = (Boolean)this.toolbar.mLike.getTag();
        if (!add) {
            EventTracker.getInstance().track(new AnalyticsEvent(10700, 11));
        }
        if (add) {
            // Held in a final local so the anonymous positive-button listener can call back into
            // the toolbar.
            final FundDetailToolbar fundDetailToolbar = this.toolbar;
            // The builder needs the page's Activity, so pageContext must carry one when the user
            // clicks.
            Activity activity = this.pageContext.activity;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setMessage("确定不再关注");
            builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                @Override
                final public void onClick(DialogInterface dialogInterface, int n) {
                    dialogInterface.dismiss();
                }
            });

            builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                @Override
                final public void onClick(DialogInterface dialogInterface, int n) {
                    fundDetailToolbar.setFollowed(false);
                }
            });

            builder.show();
        } else {
            // Here add is false, so this always follows; no dialog is shown in this direction.
            this.toolbar.setFollowed(!add);
        }

    }
}
