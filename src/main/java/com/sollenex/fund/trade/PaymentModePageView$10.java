/*
 * Animation listener whose only effect is making the owner's panelView visible when an animation
 * starts; end and repeat do nothing. It reads the owner's package-visible panelView field
 * directly.
 */
package com.sollenex.fund.trade;

import android.view.View;
import android.view.animation.Animation;

final class PaymentModePageView$10 implements Animation.AnimationListener {

    final PaymentModePageView owner;

    PaymentModePageView$10(PaymentModePageView paymentModePageView) {
        owner = paymentModePageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.panelView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
