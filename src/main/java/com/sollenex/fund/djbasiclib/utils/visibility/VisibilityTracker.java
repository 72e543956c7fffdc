package com.sollenex.fund.djbasiclib.utils.visibility;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds work back until a page reports that it is ready (e.g. "first_visible"): runnables given
 * before that run when the page is marked ready, later ones run at once.
 */
public final class VisibilityTracker {
    private String readyEvent;
    private final List<Runnable> pending = new ArrayList<>();

    public void markReady(String event) {
        // Any non-null event counts as ready. markReady(null) runs the queued work but leaves
        // later runnables queuing.
        readyEvent = event;
        // Copied and cleared before running, so a runnable that queues more work doesn't touch the
        // list being iterated.
        List<Runnable> toRun = new ArrayList<>(pending);
        pending.clear();
        for (Runnable runnable : toRun) {
            runnable.run();
        }
    }

    public void runWhenReady(Runnable runnable) {
        if (readyEvent != null) {
            runnable.run();
        } else {
            pending.add(runnable);
        }
    }
}
