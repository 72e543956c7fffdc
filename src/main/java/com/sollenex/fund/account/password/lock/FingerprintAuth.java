/*
 * Checks that the device can do fingerprint authentication and runs one authentication round,
 * reporting the outcome to the presenter's view. startFingerprintAuth only goes ahead on API 23 or
 * later, with fingerprint hardware and at least one enrolled finger. It opens the unlock dialog
 * and keeps a CancellationSignal in a field. cancelFingerprintAuth uses that signal to stop the
 * pending round, and the error callback then closes the dialog.
 */
package com.sollenex.fund.account.password.lock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

public final class FingerprintAuth extends LockContract.LockPresenter {
    Context context;
    private FingerprintManagerCompat fingerprintManager;
    /**
     * Holds the signal of the pending authentication round, or null when none has started or it
     * was cancelled.
     */
    private CancellationSignal cancellationSignal;

    @TargetApi(Build.VERSION_CODES.M)
    public FingerprintAuth(Context context) {
        this.context = context;
        fingerprintManager = FingerprintManagerCompat.from(context);
    }

    @Override
    final void startFingerprintAuth() {
        boolean canAuth = false;
        // Below API 23, canAuth stays false and the method returns without showing any message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    Toast.makeText(context, "您的设备没有录制指纹，请先录制指纹", Toast.LENGTH_LONG).show();
                } else {
                    canAuth = true;
                }
            } else {
                Toast.makeText(context, "您的设备不支持指纹识别", Toast.LENGTH_LONG).show();
            }
        }

        // The dialog is shown before authenticate is called, so every callback below has a dialog
        // it can dismiss.
        if (!canAuth) return;
        if (getView() != null) {
            getView().showUnlockDialog();
        }
        cancellationSignal = new CancellationSignal();
        // Passes no crypto object, zero flags and a null handler, so the match only proves the
        // user's presence and seals no key.
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public final void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                // error 5 is a cancellation and needs no message
                if (errMsgId != 5) {
                    Toast.makeText(context, "验证失败:" + errString, Toast.LENGTH_SHORT).show();
                }
                if (getView() != null) {
                    getView().dismissUnlockDialog();
                }
            }

            @Override
            public final void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if (getView() != null) {
                    getView().onFingerprintSucceeded();
                    getView().dismissUnlockDialog();
                }
            }

            @Override
            public final void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(context, "验证失败", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    @Override
    final void cancelFingerprintAuth() {
        // The null and isCanceled checks make repeated calls harmless; cancelling reaches
        // onAuthenticationError, which closes the dialog without a toast.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
