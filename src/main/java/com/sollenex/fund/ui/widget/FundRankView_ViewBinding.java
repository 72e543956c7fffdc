/*
 * Fills FundRankView's annotated fields with views looked up by id in the given source, and clears
 * them on unbind. findRequiredViewAsType fails when a view is missing or of a different class, and
 * its description string names the field in the error message.
 */
package com.sollenex.fund.ui.widget;

import butterknife.internal.Utils;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sollenex.fund.R;
import com.sollenex.fund.ui.widget.refresh.CanRefreshLayout;
import com.sollenex.fund.ui.widget.refresh.ClassicRefreshView;

public class FundRankView_ViewBinding implements Unbinder {
    private FundRankView target;

    @UiThread
    public FundRankView_ViewBinding(FundRankView target, View source) {
        this.target = target;
        target.mRightTv0 = Utils.findRequiredViewAsType(source, R.id.right_tv_0, "field 'mRightTv0'", TextView.class);
        target.mRightTv1 = Utils.findRequiredViewAsType(source, R.id.right_tv_1, "field 'mRightTv1'", TextView.class);
        target.mVgDrop = Utils.findRequiredViewAsType(source, R.id.vg_drop, "field 'mVgDrop'", FundRankFilterDropView.class);
        target.mCanRefreshHeader = Utils.findRequiredViewAsType(source, R.id.can_refresh_header, "field 'mCanRefreshHeader'", ClassicRefreshView.class);
        target.mCanRefreshFooter = Utils.findRequiredViewAsType(source, R.id.can_refresh_footer, "field 'mCanRefreshFooter'", ClassicRefreshView.class);
        target.mCanContentView = Utils.findRequiredViewAsType(source, R.id.canContentView, "field 'mCanContentView'", RecyclerView.class);
        target.mCanRefreshLayout = Utils.findRequiredViewAsType(source, R.id.can_refresh_layout, "field 'mCanRefreshLayout'", CanRefreshLayout.class);
        target.mArrow = Utils.findRequiredViewAsType(source, R.id.arr, "field 'mArrow'", ImageView.class);
        // The click area is looked up as a plain View, so no type cast is checked for it.
        target.mClickArea = Utils.findRequiredView(source, R.id.clickArea, "field 'mClickArea'");
    }

    @Override
    public void unbind() {
        FundRankView target = this.target;
        // unbind may run only once, because after this line a second call finds target null.
        this.target = null;
        target.mRightTv0 = null;
        target.mRightTv1 = null;
        target.mVgDrop = null;
        target.mCanRefreshHeader = null;
        target.mCanRefreshFooter = null;
        target.mCanContentView = null;
        target.mCanRefreshLayout = null;
        target.mArrow = null;
        target.mClickArea = null;
    }
}
