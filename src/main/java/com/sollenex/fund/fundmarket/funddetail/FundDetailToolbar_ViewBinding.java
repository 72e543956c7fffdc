/*
 * Binding that fills the toolbar's annotated view fields from the inflated view tree and later
 * clears them. The constructor looks up each view by id and throws if one is absent or of the
 * wrong type. unbind sets every field to null, so the toolbar's views must not be used after
 * unbind.
 */
package com.sollenex.fund.fundmarket.funddetail;

import com.sollenex.fund.R;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FundDetailToolbar_ViewBinding implements Unbinder {
    private FundDetailToolbar target;

    @UiThread
    public FundDetailToolbar_ViewBinding(FundDetailToolbar fundDetailToolbar, View view) {
        this.target = fundDetailToolbar;
        // The description string names the field in the exception message if the id cannot be
        // found or the view has the wrong type.
        fundDetailToolbar.mStatusNum = Utils.findRequiredViewAsType(view, R.id.fund_status_num, "field 'mStatusNum'", TextView.class);
        fundDetailToolbar.mBtnComment = Utils.findRequiredViewAsType(view, R.id.btn_comment, "field 'mBtnComment'", LinearLayout.class);
        fundDetailToolbar.mLike = Utils.findRequiredViewAsType(view, R.id.like, "field 'mLike'", ImageView.class);
        fundDetailToolbar.mLikeText = Utils.findRequiredViewAsType(view, R.id.like_text, "field 'mLikeText'", TextView.class);
        fundDetailToolbar.mLikeContainer = Utils.findRequiredViewAsType(view, R.id.like_container, "field 'mLikeContainer'", LinearLayout.class);
        fundDetailToolbar.mOpenAip = Utils.findRequiredViewAsType(view, R.id.open_aip, "field 'mOpenAip'", TextView.class);
        fundDetailToolbar.mTakeOrder = Utils.findRequiredViewAsType(view, R.id.take_order, "field 'mTakeOrder'", TextView.class);
        // The two divider views are bound as plain View, so no type check applies to them.
        fundDetailToolbar.mLikeLine = Utils.findRequiredView(view, R.id.line_like, "field 'mLikeLine'");
        fundDetailToolbar.mAipLine = Utils.findRequiredView(view, R.id.line_aip, "field 'mAipLine'");
    }

    public void unbind() {
        FundDetailToolbar target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released before the fields are set to null.
        this.target = null;
        target.mStatusNum = null;
        target.mBtnComment = null;
        target.mLike = null;
        target.mLikeText = null;
        target.mLikeContainer = null;
        target.mOpenAip = null;
        target.mTakeOrder = null;
        target.mLikeLine = null;
        target.mAipLine = null;
    }
}
