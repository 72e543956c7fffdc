// Stand-in for Tencent Soter (com.tencent.soter.wrapper.SoterWrapperApi). Soter signs with keys kept in the
// vendor's trusted environment, which this stand-in does not have: it behaves like a device without
// Soter support (init succeeds in running, every key or signing step answers "not supported").
package com.tencent.soter.wrapper;

import android.content.Context;

import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;
import com.tencent.soter.wrapper.wrap_task.AuthenticationParam;
import com.tencent.soter.wrapper.wrap_task.InitializeParam;

public class SoterWrapperApi {
    private static final String NOT_SUPPORTED = "soter is not supported on this device";

    private static boolean initialized;

    public static void init(Context context, SoterProcessCallback<SoterProcessNoExtResult> callback, InitializeParam param) {
        initialized = true;
        if (callback != null) {
            callback.onResult(new SoterProcessNoExtResult(SoterProcessResultBase.ERR_SOTER_NOT_SUPPORTED, NOT_SUPPORTED));
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isSupportSoter() {
        return false;
    }

    public static void release() {
        initialized = false;
    }

    public static void prepareAuthKey(SoterProcessCallback<SoterProcessKeyPreparationResult> callback, boolean autoDeleteIfAlreadyExists,
                                      boolean autoPrepareAsk, int scene, IWrapUploadKeyNet authKeyNet, IWrapUploadKeyNet askNet) {
        if (callback != null) {
            callback.onResult(new SoterProcessKeyPreparationResult(SoterProcessResultBase.ERR_SOTER_NOT_SUPPORTED, NOT_SUPPORTED, null));
        }
    }

    public static void requestAuthorizeAndSign(SoterProcessCallback<SoterProcessAuthenticationResult> callback, AuthenticationParam param) {
        if (callback != null) {
            callback.onResult(new SoterProcessAuthenticationResult(SoterProcessResultBase.ERR_SOTER_NOT_SUPPORTED, NOT_SUPPORTED, null));
        }
    }
}
