/*
 * Base for a screen-like window that runs inside a host activity. Lifecycle calls cascade:
 * onHostResume runs onAttach, which runs onActivityCreated, and then onResume, which goes through
 * onShow to onVisible; onPause goes through onHide to onInvisible. onRemoved ends the window by
 * cancelling its Rx subscriptions and its EventBus registration. The view is built once, lazily,
 * through createView, and one loading dialog is created on first use and shown only while a live
 * activity is available.
 */
package com.sollenex.fund.commonlib.fundwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

public abstract class BaseWindow {
    /**
     * Holds every subscription added through addSubscription so that onRemoved can cancel them
     * together; after that, RxJava's SubscriptionList cancels any subscription added to it at
     * once.
     */
    private final SubscriptionList subscriptions = new SubscriptionList();
    private Dialog loadingDialog;
    /**
     * onVisible, onInvisible and onRemoved keep this flag current, so it is true only between a
     * show and the next hide or removal.
     */
    public boolean visible = false;
    public Bundle arguments;
    /**
     * Set once the window has left the stack for good (FunctionPage.destroy).
     */
    public boolean isDestroyed = false;

    public BaseWindow(Bundle arguments) {
        super();
        this.arguments = arguments;
    }

    public void onActivityCreated(Activity activity) {

    }

    public void onVisible() {
        visible = true;
        Logger2.log(BaseWindow.this.getClass().getName() + "  : visible ");
    }

    public void onInvisible() {
        visible = false;
        Logger2.log(BaseWindow.this.getClass().getName() + "  : invisible ");
    }

    public void onRemoved() {
        visible = false;
        Logger2.log(BaseWindow.this.getClass().getName() + "  : onRemoved ");
        // Cancels every subscription added during the window's life; the list stays unsubscribed
        // afterward and cannot be reused.
        subscriptions.unsubscribe();
        // With this check, a window that never registered with EventBus is removed without
        // touching the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A load failed; the error is logged. Windows that have an error view override this.
     */
    public void showError(Throwable e) {
        Logger2.logThrowable(e);
    }

    /**
     * The window's data could not be loaded: the network hint is shown.
     */
    public void showErrorPage() {
        Context context = getContext();
        if (context != null) {
            android.widget.Toast.makeText(context, "网络不给力，请稍后重试", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Does the same as addSubscription, but subclasses may override it, while addSubscription is
     * final.
     */
    public void addSubscriber(Subscription subscription) {
        addSubscription(subscription);
    }

    public Context getContext() {
        return getActivity();
    }

    private View createdView;

    /**
     * Builds the window's view; called once by getView.
     */
    public View createView() {
        return null;
    }

    /**
     * Keeps the first non-null result of createView; while createView returns null, each call
     * builds again.
     */
    public View getView() {
        if (createdView == null) {
            createdView = createView();
        }
        return createdView;
    }

    public View getContentView() {
        return getView();
    }

    public int getLayoutId() {
        return 0;
    }

    public abstract int getPageId();

    /**
     * The window comes on screen: resumed tabs and pages back on top are shown.
     */
    public void onShow() {
        onVisible();
    }

    public void onHide() {
        onInvisible();
    }

    /**
     * Another page is about to be pushed over this window.
     */
    public void onLeave() {
    }

    public void onResume() {
        onShow();
    }

    public void onPause() {
        onHide();
    }

    /**
     * The host activity came back to the foreground with this window on top.
     */
    public void onHostResume(Activity activity) {
        onAttach(activity);
        onResume();
    }

    public void onAttach(Activity activity) {
        onActivityCreated(activity);
    }

    public boolean canGoBack() {
        return true;
    }

    public boolean canClose() {
        return true;
    }

    public boolean onBackPressed() {
        Logger2.log(BaseWindow.this.getClass().getName() + "   : has not take back event ");
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The dialog is built only on the first call that has a live activity, so msg sets its text
     * then and later messages are not applied. The method returns without showing when the dialog
     * is missing or already showing, or when the activity is null, finishing or judged invalid.
     */
    public final void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(getActivity(), msg);
        }
        if (loadingDialog == null || loadingDialog.isShowing() || getActivity() == null || getActivity().isFinishing() || isActivityInvalid()) {
            return;
        }

        Logger2.log(BaseWindow.this.getClass().getName() + "  showLoading ");

        loadingDialog.show();
    }

    public Activity getActivity() {
        return getHostActivity();
    }

    /**
     * Returns null here, so getActivity, getContext and the loading dialog have no effect until a
     * subclass supplies the host.
     */
    public Activity getHostActivity() {
        return null;
    }

    /**
     * By default the same as a null activity; subclasses may widen it, and both loading methods
     * check it.
     */
    public boolean isActivityInvalid() {
        return getActivity() == null;
    }

    /**
     * Works like showLoading with an empty message and shares the same dialog, so whichever of the
     * two runs first fixes the text.
     */
    public final void showDefaultLoading() {
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(getActivity(), "");
        }
        if (loadingDialog == null || loadingDialog.isShowing() || getActivity() == null || getActivity().isFinishing() || isActivityInvalid()) {
            return;
        }

        Logger2.log(BaseWindow.this.getClass().getName() + "  showLoading ");

        loadingDialog.show();
    }


    /**
     * Hides the dialog but keeps it, so the next show reuses the same instance.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {

            Logger2.log(BaseWindow.this.getClass().getName() + "  dismissLoadingDialog ");

            loadingDialog.dismiss();
        }
    }

    /**
     * Returns null for a missing or finishing activity; loadingDialog then stays null and a later
     * show tries again.
     */
    private static Dialog createLoadingDialog(Activity context, String msg) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        Dialog loadingDialog = new Dialog(context);
        // Cancelable, so the back key can dismiss the loading dialog.
        loadingDialog.setCancelable(true);
        Window dialogWindow = loadingDialog.getWindow();
        // The window background is fully transparent, so only the inflated progress view can be
        // seen.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(context, R.layout.progress_view, null);
        TextView tv = (TextView) v.findViewById(R.id.load_more_text);
        tv.setText(msg);
        loadingDialog.setContentView(v);
        return loadingDialog;
    }
}
