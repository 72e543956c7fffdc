/*
 * Hides a bottom selector panel with a short animation: the mask view fades out while the content
 * view slides down by the payment-mode height, and each is set to GONE when its own animation
 * ends. hide() is reached from onClick for the view whose id is v_alpha_bg, from
 * maskClickListener, and from wayClickListener, which first moves the check mark to the tapped way
 * row. All of these work on the shared package-private fields maskView, contentView, wayViews and
 * holdings.
 */
package com.sollenex.fund.trade.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.model.trade.TradeAccountHolding;
import com.sollenex.fund.trade.R;

import java.util.List;

public class MFTransformSelectorView extends View implements View.OnClickListener {

    SelectorListener listener;
    View contentView;
    View maskView;
    List<TradeAccountHolding.Holding> holdings;

    public MFTransformSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Milliseconds shared by the mask fade and the content slide, so both finish together.
     */
    private final int animDuration = 210;

    public final void hide() {
        // Returns early while the mask or the content still has an unfinished animation, so
        // repeated taps cannot restart a hide halfway. && binds tighter than ||, so with a null
        // maskView the mask test is skipped but the content test still runs.
        if (maskView != null && maskView.getAnimation() != null && !maskView.getAnimation().hasEnded() ||
                contentView.getAnimation() != null && !contentView.getAnimation().hasEnded()) {
            return;
        }
        if (maskView != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
            alphaAnimation.setDuration(animDuration);
            // With fillAfter false the view snaps back to full alpha when the animation ends.
            // Setting GONE in onAnimationEnd is what keeps it hidden afterwards.
            alphaAnimation.setFillAfter(false);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made visible for the length of the fade so the alpha change can be seen.
                    maskView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger2.log("dlg阴影动画结束");
                    maskView.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            maskView.startAnimation(alphaAnimation);
        }

        // Moves from a y offset of 0 down by payment_mode_height pixels, sliding the content below
        // its resting place.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, ResourceHelper.getDimensionPixelSize(R.dimen.payment_mode_height));
        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                contentView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger2.log("dlg动画结束");
                contentView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(translateAnimation);

    }

    @Override
    public void onClick(View v) {
        // Only a view with id v_alpha_bg triggers hide. Other clicks routed here are ignored.
        if (v.getId() == R.id.v_alpha_bg) {
            hide();
        }
    }


    public interface SelectorListener {

    }

    List<View> wayViews;

    private View.OnClickListener maskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };
    private View.OnClickListener wayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each way row carries its position as an Integer tag, used as the index into
            // holdings.
            int index = (int) v.getTag();
            // Clears the check on every row and then shows it on the tapped row only, so exactly
            // one row looks selected.
            for (View way : wayViews) {
                way.findViewById(R.id.way_check).setVisibility(View.GONE);
            }
            v.findViewById(R.id.way_check).setVisibility(View.VISIBLE);

            if (listener != null) {
                holdings.get(index);
            }
            // Closes the panel after every selection, whether or not a listener is set.
            hide();
        }
    };
}
