// Stand-in for ViewAnimator (com.github.florent37.viewanimator.ViewAnimator): plays
// the animations of its builders together and calls the stop listener at the end.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    final List<AnimationBuilder> builders = new ArrayList<>();
    AnimationListener.Stop stopListener;
    long duration = 300;

    public static AnimationBuilder animate(View... views) {
        ViewAnimator viewAnimator = new ViewAnimator();
        AnimationBuilder builder = new AnimationBuilder(viewAnimator, views);
        viewAnimator.builders.add(builder);
        return builder;
    }

    /** Waits for a layout pass first when a builder asks for its views' height and they have none yet. */
    public ViewAnimator start() {
        for (AnimationBuilder builder : builders) {
            if (builder.waitForHeight && builder.views.length > 0 && builder.views[0].getHeight() == 0) {
                builder.views[0].post(new Runnable() {
                    @Override
                    public void run() {
                        play();
                    }
                });
                return this;
            }
        }
        play();
        return this;
    }

    private void play() {
        List<Animator> all = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            for (Animator animator : builder.animators) {
                if (builder.interpolator != null) {
                    animator.setInterpolator(builder.interpolator);
                }
                all.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(all);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        set.start();
    }
}
