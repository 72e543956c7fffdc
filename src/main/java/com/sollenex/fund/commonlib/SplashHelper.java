/*
 * Builds and runs the start screen. createView makes a white root that absorbs touches, with a
 * hidden container holding an ad image and a skip label. The handler ticks the countdown once a
 * second through message 1. The screen ends in one of two ways: the countdown reaches zero, or
 * changeAdState is called while no countdown runs, which keeps the screen up at least one second
 * from construction. Both paths end in dismiss, which acts only once: it enters state 8 and then
 * removes view from the main activity's root. The caller must assign view itself, because
 * createView returns the root without storing it.
 */
package com.sollenex.fund.commonlib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.statemachine.AppStateMachine;

/**
 * The start screen SplashState puts on the main root: an optional ad with a skip countdown.
 * Dismissing it takes the view away and enters the main page state (8).
 */
public final class SplashHelper {
    private final Context context;
    public View view;
    public View adContainer;
    public SimpleDraweeView adImage;
    private TextView skipText;
    /**
     * Seconds the ad stays up; counted down once a second by message 1.
     */
    public int countdownSeconds = 5;
    /**
     * 10 while the view has its full height, 30 once its height shrank.
     */
    public int status = 10;
    /**
     * Set in the constructor, so the one-second minimum counts from construction, not from when
     * the view is shown.
     */
    public long timeStart;
    /**
     * Once startCountdown sets it, changeAdState does nothing; it is never cleared here.
     */
    private boolean countingDown = false;
    private boolean dismissed = false;

    /**
     * Bound to the main looper, so ticks and dismiss run on the UI thread whichever thread built
     * the helper.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runnables posted with postDelayed or post run their own code and never reach
            // handleMessage.
            if (msg.what != 1) {
                return;
            }
            // Example: starting at 5, ticks show 4, 3, 2, 1, and the fifth tick reaches 0 and
            // dismisses; a count already at 0 or below dismisses on the first tick.
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                dismiss();
            } else {
                updateSkipText();
                // Each tick queues the next one; dismiss removes any pending message 1, so no tick
                // runs after it.
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public SplashHelper(Context context) {
        this.context = context;
        this.timeStart = System.currentTimeMillis();
    }

    public final View createView() {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        // Clickable, so touches on the splash do not fall through to the views beneath it.
        root.setClickable(true);
        FrameLayout container = new FrameLayout(context);
        // Starts hidden; adContainer is public so the ad can be shown from outside.
        container.setVisibility(View.GONE);
        adImage = new SimpleDraweeView(context);
        container.addView(adImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skipText = new TextView(context);
        skipText.setTextColor(Color.WHITE);
        skipText.setBackgroundColor(0x66000000);
        // Eight density-independent pixels; at density 2 this gives pad 16, label padding 32 by
        // 16, a top margin of 64 and a right margin of 32 pixels.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        skipText.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        skipParams.topMargin = pad * 4;
        skipParams.rightMargin = pad * 2;
        container.addView(skipText, skipParams);
        adContainer = container;
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private void updateSkipText() {
        if (skipText != null) {
            skipText.setText("跳过 " + countdownSeconds);
        }
    }

    public final void startCountdown() {
        // Only marks the countdown as running and shows the label; it posts no message 1 itself.
        countingDown = true;
        updateSkipText();
    }

    /**
     * Without an ad running, the splash goes once it has been up for a second.
     */
    public final void changeAdState() {
        if (countingDown || dismissed) {
            return;
        }
        // Example: called 300 ms after construction gives left 700, so dismiss is posted for 700
        // ms later; called at 1200 ms gives -200, so it dismisses at once.
        long left = 1000 - (System.currentTimeMillis() - timeStart);
        if (left <= 0) {
            dismiss();
        } else {
            // removeMessages(1) in dismiss does not cancel this runnable, but the dismissed flag
            // turns a late run into a no-op.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, left);
        }
    }

    public final void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeMessages(1);
        // The state switch comes before the removal so the main page is set up while the splash
        // still covers it.
        AppStateMachine.getInstance().enterState(8, context);
        final FundMainActivity activity = FundWindowManager.getInstance().getMainActivity();
        // With no main activity or no assigned view, the splash view is left in place.
        if (activity != null && view != null) {
            // Removed after the main page state has run, so the main window is behind it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.removeViewFromMainRoot(view);
                }
            });
        }
    }
}
