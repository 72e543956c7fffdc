/*
 * Shows a non-cancelable dialog with a message and a seconds countdown, then reports through
 * CountDownCallback when time runs out. The constructor starts a DialogTimer before inflating the
 * layout, ticks write into timeView, finish calls the callback, and dismiss cancels the timer and
 * restores the dimmed alpha.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ui.widget.dialog.BaseActivityDialog;
import com.sollenex.fund.djbasiclib.utils.CountDownTimerHelper;

public final class CountDownDialog extends BaseActivityDialog {
    public interface CountDownCallback {
        void onTimeUp();
    }

    private final CountDownCallback callback;
    private String message;
    private DialogTimer timer;
    protected TextView messageView;
    protected TextView timeView;
    private long durationMs;

    public CountDownDialog(Activity activity, String message, CountDownCallback callback) {
        super(activity, R.style.NormalDialogTheme);
        this.message = message;
        durationMs = 10000;
        timer = new DialogTimer();
        timer.start();
        setContentView(R.layout.dialog_count_down);
        messageView = (TextView) findViewById(R.id.tv_message);
        timeView = (TextView) findViewById(R.id.tv_time);
        messageView.setText(this.message);
        // Back presses and outside touches do not close the dialog, so it ends only through
        // dismiss.
        setCancelable(false);
        this.callback = callback;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        timer.cancel();
        restoreAlpha();
    }

    final class DialogTimer extends CountDownTimerHelper {
        public DialogTimer() {
            super(10100L);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            Log.e("time==", String.valueOf(millisUntilFinished));
            // Integer division drops the remainder, so 9950 shows as "9s".
            timeView.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public final void onFinish() {
            // Only notifies the caller; the dialog stays open until something calls dismiss.
            callback.onTimeUp();
        }

        @Override
        public final void onCancel() {
        }
    }
}
