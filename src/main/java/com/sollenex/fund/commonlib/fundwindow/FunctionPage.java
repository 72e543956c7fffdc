package com.sollenex.fund.commonlib.fundwindow;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Keep;

/**
 * Base of every page pushed on the WindowController stack. Pages are built by the routers
 * through the (WindowController, Bundle) constructor, supply their content view and titlebar
 * config, and get the show/hide/destroy calls from the controller.
 */
@Keep
public abstract class FunctionPage extends BaseWindow {
    /**
     * When null, getActivity returns null and the overlay methods throw.
     */
    public WindowController windowController;
    /**
     * Result callback set by the router after construction.
     */
    public BundleCallback bundleCallback;
    /**
     * Whether the content view is shown again when an overlay (error, empty) is hidden.
     */
    public boolean contentVisible = true;
    /**
     * Makes onFirstShow run exactly once, however many show and hide cycles follow.
     */
    private boolean firstShow = true;

    public interface BundleCallback {
        void onBundle(Bundle bundle);
    }

    /**
     * The routers build pages through this signature, so subclasses must keep a (WindowController,
     * Bundle) constructor.
     */
    @Keep
    public FunctionPage(WindowController windowController, Bundle arguments) {
        super(arguments);
        this.windowController = windowController;
    }

    @Override
    public abstract int getPageId();

    /**
     * Titlebar of the page; null means the page has no titlebar.
     */
    public Titlebar.TitlebarConfig createTitlebar() {
        return null;
    }

    public Titlebar.TitlebarConfig getTitlebarConfig() {
        return createTitlebar();
    }

    /**
     * Animation resource for entering; -1 lets the flipper slide the page in.
     */
    public int getTitlebarHeight() {
        return -1;
    }

    /**
     * Animation resource for leaving; -1 lets the flipper slide the page out.
     */
    public int getExitAnimation() {
        return -1;
    }

    @Override
    public Activity getActivity() {
        // Null while no controller is set; isActivityInvalid treats that as invalid.
        return windowController == null ? null : windowController.getActivity();
    }

    @Override
    public boolean isActivityInvalid() {
        Activity activity = getActivity();
        // A finishing activity counts as invalid too.
        return activity == null || activity.isFinishing();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (firstShow) {
            firstShow = false;
            onFirstShow();
        }
        // onResume comes after onFirstShow, so first-show setup is in place before data loads.
        onResume();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Each hide pauses the page, matching the resume done in onShow.
        onPause();
    }

    /**
     * Runs each time the page comes on top (after onFirstShow the first time) and when the host
     * activity resumes with it on top; pages load or refresh their data here.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Runs once, the first time the page is shown.
     */
    public void onFirstShow() {
    }

    /**
     * A bundle handed to the page when it comes back on top.
     */
    public void onReceiveBundle(Bundle bundle) {
    }

    public void onDestroy() {
    }

    /**
     * Called by the controller when the page leaves the stack: the page is finished, then
     * destroyed, and its subscriptions are released.
     */
    public final void destroy() {
        // isDestroyed is set before the hooks run, so a second destroy, even from inside a hook,
        // returns here.
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        // Fixed order: onFinish, then onDestroy, then onRemoved.
        onFinish();
        onDestroy();
        onRemoved();
    }

    public void onFinish() {
    }

    /**
     * Covers the content with the network-error view; tapping it does nothing.
     */
    @Override
    public void showErrorPage() {
        // No retry listener, so tapping the error view does nothing.
        windowController.showNetworkError(this, null, false);
    }

    public void showErrorPage(String message, String explain, WindowController.RetryListener listener) {
        windowController.showErrorView(this, message, explain, listener);
    }

    public void showNetworkErrorPage(WindowController.RetryListener listener) {
        windowController.showNetworkError(this, listener, false);
    }

    /**
     * Covers the content with the loading view until finishSelf or resumeSelf.
     */
    public void pauseSelf() {
        windowController.showLoading(this);
    }

    /**
     * Takes away the loading, empty or error view and shows the content. Posted like the
     * overlays themselves, so it lands after a pauseSelf made just before.
     */
    public void finishSelf() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                windowController.hideErrorView(FunctionPage.this);
            }
        });
    }

    /**
     * Covers the content with the empty view (nothing to show).
     */
    public void resumeSelf() {
        windowController.showEmpty(this);
    }

    public void showEmptyMessage(String message) {
        windowController.showEmptyMessage(this, message);
    }

    public void hideLoading() {
        dismissLoading();
    }
}
