// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet): the app's network
// step that uploads a key (JSON + signature) and reports whether the server verified it.
package com.tencent.soter.wrapper.wrap_net;

import androidx.annotation.NonNull;

public interface IWrapUploadKeyNet {

    class UploadRequest {
        public String mKeyJson;
        public String mKeyJsonSignature;

        public UploadRequest(String keyJson, String keyJsonSignature) {
            mKeyJson = keyJson;
            mKeyJsonSignature = keyJsonSignature;
        }
    }

    class UploadResult {
        public boolean mIsUploadAndVerified;

        public UploadResult(boolean isUploadAndVerified) {
            mIsUploadAndVerified = isUploadAndVerified;
        }
    }

    void setRequest(@NonNull Object req);

    void setCallback(ISoterNetCallback<UploadResult> callback);

    void execute();
}
