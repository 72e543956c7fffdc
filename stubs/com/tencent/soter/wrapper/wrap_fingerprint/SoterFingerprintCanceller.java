// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller):
// cancels a running fingerprint authentication through its CancellationSignal.
package com.tencent.soter.wrapper.wrap_fingerprint;

import android.os.CancellationSignal;

public class SoterFingerprintCanceller {
    private final CancellationSignal signal = new CancellationSignal();

    public CancellationSignal getSignalObj() {
        return signal;
    }

    public boolean asyncCancelFingerprintAuthentication() {
        if (signal.isCanceled()) {
            return false;
        }
        signal.cancel();
        return true;
    }
}
