// Stand-in for ViewAnimator (obfuscated com.github.florent37.viewanimator.AnimationBuilder): collects
// property animations of its views for the owning ViewAnimator.
package com.b.a.a;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** The owning ViewAnimator. */
    public final d_2 a;
    /** waitForHeight */
    public boolean d;
    final View[] views;
    final List<Animator> animators = new ArrayList<>();
    Interpolator interpolator;

    a_2(d_2 viewAnimator, View... views) {
        this.a = viewAnimator;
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

    /** decelerate */
    public a_2 a() {
        interpolator = new DecelerateInterpolator();
        return this;
    }

    /** start */
    public d_2 b() {
        return a.b();
    }
}
