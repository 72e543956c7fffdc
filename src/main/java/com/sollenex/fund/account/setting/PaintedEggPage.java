/*
 * Shows a full-screen credits-style page in which a list of names scrolls upward by itself and a
 * closing text then fades in. getContentView inflates the layout, stores the views, disables touch
 * scrolling and wires the close button. onFirstShow waits 800 ms, then animates the names
 * container's translation from 0 to minus its own height over 14 seconds, and the end listener
 * fades the last text in. The view fields are only set in getContentView, so onFirstShow depends
 * on that having run first.
 */
package com.sollenex.fund.account.setting;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.ExFunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

@DJRouteNode(path = "/painted/egg", pageId = 55, desc = "彩蛋")
public class PaintedEggPage extends ExFunctionPage {
    /**
     * Container whose height sets how far the animation moves the names.
     */
    ViewGroup namesContainer;
    View lastTextView;
    private View closeButton;
    private ScrollView scrollView;

    public PaintedEggPage(WindowController windowController, Bundle options) {
        super(windowController, options);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return null;
    }

    @Override
    public View getContentView() {
        // Each call inflates a new layout and overwrites the stored view fields.
        View rootView = ViewInflater.inflate(R.layout.page_painted_egg, null);
        namesContainer = (ViewGroup) rootView.findViewById(R.id.vg_names);
        lastTextView = rootView.findViewById(R.id.vg_last_text);
        closeButton = rootView.findViewById(R.id.iv_close);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        // block manual scrolling; the names are moved by the animation only
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the ScrollView never scrolls by
                // hand.
                return true;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowController.goBackDefault();
            }
        });
        return rootView;
    }

    @Override
    public int getTitlebarHeight() {
        return R.anim.slide_bottom_in_long;
    }

    @Override
    public int getExitAnimation() {
        return R.anim.slide_bottom_out;
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The height is read when the delayed runnable runs, not when it is posted. A
                // container of height 0 gives an animation from 0 to 0 with no visible motion. For
                // example, a height of 3000 px moves the names 3000 px up, about 214 px per second
                // with the linear interpolator.
                ValueAnimator anim = ValueAnimator.ofInt(0, namesContainer.getHeight());
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int value = (int) valueAnimator.getAnimatedValue();
                        namesContainer.setTranslationY(-value);
                    }
                });
                anim.setDuration(14000);
                anim.setInterpolator(new LinearInterpolator());
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is made visible at alpha 0 first, so it fades up from
                        // transparent instead of showing at full opacity before the fade.
                        lastTextView.setVisibility(View.VISIBLE);
                        lastTextView.setAlpha(0f);
                        lastTextView.animate().alpha(1f).setDuration(2200).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                anim.start();
            }
        }, 800);
    }

    @Override
    public int getPageId() {
        return 55;
    }
}
