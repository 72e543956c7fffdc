// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback).
package com.tencent.soter.wrapper.wrap_callback;

import androidx.annotation.NonNull;

public interface SoterProcessCallback<T extends SoterProcessResultBase> {
    void onResult(@NonNull T result);
}
