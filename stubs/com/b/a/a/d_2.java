// Stand-in for ViewAnimator (obfuscated com.github.florent37.viewanimator.ViewAnimator): plays the
// animations of its builders together and calls the stop listener at the end.
package com.b.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    final List<a_2> builders = new ArrayList<>();
    /** Stop listener. */
    public c_2 d;
    long duration = 300;

    /** animate(views) */
    public static a_2 a(View... views) {
        d_2 viewAnimator = new d_2();
        a_2 builder = new a_2(viewAnimator, views);
        viewAnimator.builders.add(builder);
        return builder;
    }

    /** start; waits for a layout pass first when a builder asks for its views' height and they have none yet. */
    public d_2 b() {
        for (a_2 builder : builders) {
            if (builder.d && builder.views.length > 0 && builder.views[0].getHeight() == 0) {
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
        for (a_2 builder : builders) {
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
                if (d != null) {
                    d.a();
                }
            }
        });
        set.start();
    }
}
