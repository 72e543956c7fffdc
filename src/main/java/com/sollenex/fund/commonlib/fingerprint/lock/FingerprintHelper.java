/*
 * Wraps a FingerprintManagerCompat obtained from the Context passed to its constructor, keeping it
 * in a private field.
 */
package com.sollenex.fund.commonlib.fingerprint.lock;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * 读取指纹管理类
 */

public final class FingerprintHelper {
    private FingerprintManagerCompat manager;

    public FingerprintHelper(Context ctx) {
        manager = FingerprintManagerCompat.from(ctx);
    }

}
