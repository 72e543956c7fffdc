package com.sollenex.fund.djbasiclib.utils;

import android.os.CountDownTimer;

/**
 * A countdown that ticks once a second; subclasses give the total length and handle onTick and
 * onFinish, and onCancel when the countdown is cancelled. finished is true while no countdown
 * runs (before start, after finish or cancel).
 */
public abstract class CountDownTimerHelper {
    public boolean finished = true;
    private final CountDownTimer timer;

    public CountDownTimerHelper(long millisInFuture) {
        // CountDownTimer builds its Handler here, so construct this on a thread with a Looper. The
        // callbacks arrive on that thread.
        timer = new CountDownTimer(millisInFuture, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimerHelper.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Set before onFinish so the subclass already sees the countdown as over.
                finished = true;
                CountDownTimerHelper.this.onFinish();
            }
        };
    }

    /**
     * Returns this for chaining, e.g. new Sub(60000).start().
     */
    public final CountDownTimerHelper start() {
        finished = false;
        timer.start();
        return this;
    }

    /**
     * Marks finished and calls onCancel even when no countdown was running.
     */
    public final void cancel() {
        timer.cancel();
        finished = true;
        onCancel();
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void onCancel() {
    }
}
