/*
 * Adapts the Soter key-preparation result to an AuthKeyCallback. On error code 0 it copies the
 * result's raw JSON and signature into the shared SoterData and reports success. Any other code
 * reports failure and leaves the data as it was. A null callback is allowed and is skipped.
 */
package com.sollenex.fund.commonlib.soter;

import androidx.annotation.NonNull;

import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.sollenex.fund.commonlib.model.SoterData;

final class AuthKeyPreparationCallback implements SoterProcessCallback<SoterProcessKeyPreparationResult> {
    final SoterData             data;
    final FingerprintAuthHelper.AuthKeyCallback callback;

    AuthKeyPreparationCallback(SoterData data, FingerprintAuthHelper.AuthKeyCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull SoterProcessKeyPreparationResult result) {
        if (result.errCode == 0) {
            data.info = result.getExtData().getRawJson();
            data.signature = result.getExtData().getSignature();

            if (callback != null) {
                callback.onAuthKeyPrepared(data, true);
            }
        } else {
            if (callback != null) {
                callback.onAuthKeyPrepared(data, false);
            }
        }
    }
}
