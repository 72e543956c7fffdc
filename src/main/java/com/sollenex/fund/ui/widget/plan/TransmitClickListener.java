package com.sollenex.fund.ui.widget.plan;

import android.view.View;

/**
 * Listener for the transmit icon: it disables the icon, schedules re-enabling, then runs the
 * detail view's transmitListener if one is set.
 */
final class TransmitClickListener implements View.OnClickListener {
    final BaseDetailView detailView;

    TransmitClickListener(BaseDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final void onClick(View v) {
        // block repeated taps for a second
        detailView.mIvNavTransmit.setClickable(false);
        // Posting on the icon puts TransmitReenableTask on that view's message queue to run after
        // 1000 ms.
        detailView.mIvNavTransmit.postDelayed(new TransmitReenableTask(this), 1000);
        if (detailView.transmitListener != null) {
            detailView.transmitListener.onClick(v);
        }
    }
}
