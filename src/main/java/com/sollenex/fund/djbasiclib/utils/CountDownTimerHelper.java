package com.sollenex.fund.djbasiclib.utils;

import android.os.CountDownTimer;

/**
 * A countdown that ticks once a second; subclasses give the total length and handle onTick and
 * onFinish.
 */
public abstract class CountDownTimerHelper extends CountDownTimer {
    public CountDownTimerHelper(long millisInFuture) {
        super(millisInFuture, 1000L);
    }
}
