// Stand-in for ViewAnimator (obfuscated com.github.florent37.viewanimator.AnimationBuilder): collects
// property animations of its views for the owning ViewAnimator.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final ViewAnimator viewAnimator;
    /** waitForHeight */
    public boolean c;
    final View[] views;
    final List<Animator> animators = new ArrayList<>();
    Interpolator interpolator;

    a_2(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    /** translationY */
    public a_2 a(float... y) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "translationY", y));
        }
        return this;
    }

    /** backgroundColor */
    public a_2 a(int... colors) {
        for (View view : views) {
            ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", colors);
            animator.setEvaluator(new ArgbEvaluator());
            animators.add(animator);
        }
        return this;
    }

    /** onStop */
    public a_2 a(b_2.a_2 stopListener) {
        viewAnimator.stopListener = stopListener;
        return this;
    }

    /** decelerate */
    public a_2 a() {
        interpolator = new DecelerateInterpolator();
        return this;
    }

    /** start */
    public ViewAnimator b() {
        return viewAnimator.b();
    }
}
