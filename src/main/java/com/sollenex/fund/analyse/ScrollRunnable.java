/*
 * Runnable that scrolls the given header's horizontal scroll view fully to its right edge, reading
 * mScroll when it runs.
 */
package com.sollenex.fund.analyse;

import android.view.View;

final class ScrollRunnable implements Runnable {
    final AnalyseHeader header;

    ScrollRunnable(AnalyseHeader analyseHeader) {
        header = analyseHeader;
    }

    @Override
    public final void run() {
        header.mScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
