/*
 * Runnable that captures the top Titlebar.height pixels of a page's WebView and sets that bitmap
 * as the page's title bar background through the page's window controller.
 */
package com.sollenex.fund.commonlib.h5;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.djbasiclib.utils.BitmapUtils;

final class SnapshotTask implements Runnable {
    final WebviewPage page;

    SnapshotTask(WebviewPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // Skips pages whose view is null or has already been released through releaseWebView.
            if (page.webView != null && !page.webView.destroyed) {
                Bitmap bitmap = BitmapUtils.captureView(page.webView, page.webView.getWidth(), Titlebar.height, Bitmap.Config.ARGB_8888);
                Titlebar.TitlebarConfig hb = page.windowController.getPageTitlebarConfig(page);
                hb.background = new BitmapDrawable(bitmap);
                page.windowController.setPageTitlebar(hb, page);
            }
        } catch (Throwable t) {
            // Any failure is only logged, so the task never throws into whatever runs it.
            Logger2.d(t);
        }
    }
}
