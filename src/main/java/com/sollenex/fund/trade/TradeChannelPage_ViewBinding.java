/*
 * ButterKnife-style binder that copies the views of the inflated trade channel layout into the
 * fields of TradeChannelPage. The constructor looks up ten views by id in source and assigns them,
 * and unbind sets the same ten fields back to null. Views are looked up by id inside source, so
 * the layout given must contain every id.
 */
package com.sollenex.fund.trade;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class TradeChannelPage_ViewBinding implements Unbinder {
    private TradeChannelPage target;

    @UiThread
    public TradeChannelPage_ViewBinding(TradeChannelPage target, View source) {
        this.target = target;
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SimpleDraweeView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mRedTips = Utils.findRequiredView(source, R.id.guide_new, "field 'mRedTips'");
        target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.jian_tou, "field 'mRightIcon'", ImageView.class);
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mPaymentItem = Utils.findRequiredViewAsType(source, R.id.payment_item, "field 'mPaymentItem'", FrameLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
        target.mPaymentView = Utils.findRequiredViewAsType(source, R.id.payment_view, "field 'mPaymentView'", FrameLayout.class);
        target.mAlphaBg = Utils.findRequiredView(source, R.id.alpha_bg, "field 'mAlphaBg'");
    }

    @Override
    public void unbind() {
        TradeChannelPage target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mTitle = null;
        target.mText = null;
        target.mRedTips = null;
        target.mRightIcon = null;
        target.mLine = null;
        target.mPaymentItem = null;
        target.mContainer = null;
        target.mPaymentView = null;
        target.mAlphaBg = null;
    }
}
