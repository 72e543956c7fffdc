/*
 * Shows a fingerprint lock screen driven by an MVP presenter, a FingerprintAuth built on the
 * activity. Authentication is started when the page is first shown and again each time the
 * fingerprint icon is tapped. The presenter reports back through the LockView methods to show or
 * dismiss the in-progress dialog and to signal success, which sets result to 0 and leaves the
 * page. On destroy the page closes any dialog, cancels authentication and, if a bundle callback is
 * set, returns "result": 0 after unlock or re-login, otherwise 1.
 */
package com.sollenex.fund.account.password.lock;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.MVPPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;

/**
 * 指纹解锁页
 */
@DJRouteNode(path = "/finger/lock", desc = "\u6307\u7eb9\u89e3\u9501\u9875", pageId = 66)
public class FingerprintLockPage extends MVPPage implements LockContract.LockView {
    private ImageView fingerprintIcon;
    /**
     * Holds the dialog built by showUnlockDialog so that dismissUnlockDialog and onDestroy can
     * close it; it is null when no dialog is tracked.
     */
    private AlertDialog dialog;

    public FingerprintLockPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
    }

    // 1：默认，0：解锁成功或重新登录成功
    private int result = 1;

    @Override
    public final View createView() {
        View rootView = ViewInflater.inflate(R.layout.page_fingerprint_lock, null);

        fingerprintIcon = (ImageView) rootView.findViewById(R.id.iv_fp);
        // Tapping the icon asks the presenter to start authentication again, for example after the
        // user cancelled the dialog.
        fingerprintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LockContract.LockPresenter) presenter).startFingerprintAuth();
            }
        });

        SimpleDraweeView headAvatar = rootView.findViewById(R.id.iv_avatar);
        headAvatar.setImageURI(Uri.parse("res:///" + R.drawable.account_avatar_login));

        rootView.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out before opening login, so the listener below decides how this page ends.
                LoginManager.getInstance().logout();
                // If login is not completed (canShowLogin), the whole activity is finished. A
                // completed login (canShowGift) counts like an unlock: result becomes 0 before
                // leaving, so onDestroy reports success.
                LoginManager.showLogin(windowController, new LoginManager.LoginWindowListener() {
                    @Override
                    public boolean canShowLogin() {
                        // 要退出应用
                        windowController.getActivity().finish();
                        return false;
                    }

                    @Override
                    public boolean canShowGift() {
                        result = 0;
                        windowController.goBack(false);
                        return false;
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public final void onFirstShow() {
        // Authentication starts once, on the first show; later attempts come only from the icon
        // tap.
        super.onFirstShow();
        ((LockContract.LockPresenter) presenter).startFingerprintAuth();
    }

    @Override
    public final void showUnlockDialog() {
        // A new dialog is built on each call and replaces the field. Both the cancel button and a
        // cancel by back or outside touch tell the presenter to stop authentication before
        // dismissing, so the two cannot get out of step.
        dialog = new AlertDialog.Builder(windowController.getActivity())
                .setTitle("\u89e3\u9501\u86cb\u5377")
                .setView(R.layout.dialog_fingerprint)
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LockContract.LockPresenter) presenter).cancelFingerprintAuth();
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((LockContract.LockPresenter) presenter).cancelFingerprintAuth();
                        dialog.dismiss();
                    }
                })
                .create();

        dialog.show();
    }

    @Override
    public final void dismissUnlockDialog() {
        // The null check and the reset let this run more than once, for example from the presenter
        // and again from onDestroy, without touching a dismissed dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final void onFingerprintSucceeded() {
        // result is set before leaving so that the callback in onDestroy reports 0.
        result = 0;
        windowController.goBack(false);
    }

    @Override
    public final void onDestroy() {
        // The dialog is closed and authentication is cancelled before the result goes out, since
        // the page is being torn down.
        dismissUnlockDialog();
        ((LockContract.LockPresenter) presenter).cancelFingerprintAuth();
        if (bundleCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result", result);
            bundleCallback.onBundle(bundle);
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Back finishes the whole activity instead of returning to the page below; returning true
        // marks the press as handled.
        windowController.getActivity().finish();
        return true;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return null;
    }

    @Override
    public final int getPageId() {
        // Matches the pageId declared in the route annotation.
        return 66;
    }

    @Override
    public final BasePresenter createPresenter() {
        // Every cast to LockContract.LockPresenter in this class relies on this presenter type.
        return new FingerprintAuth(windowController.getActivity());
    }
}
