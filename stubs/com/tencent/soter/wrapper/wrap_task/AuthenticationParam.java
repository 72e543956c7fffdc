// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_task.AuthenticationParam).
package com.tencent.soter.wrapper.wrap_task;

import android.content.Context;

import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintStateCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;

public class AuthenticationParam {
    public int scene;
    public Context context;
    public SoterFingerprintCanceller canceller;
    public IWrapGetChallengeStr getChallengeStr;
    public SoterFingerprintStateCallback stateCallback;

    public static class AuthenticationParamBuilder {
        private final AuthenticationParam param = new AuthenticationParam();

        public AuthenticationParamBuilder setScene(int scene) {
            param.scene = scene;
            return this;
        }

        public AuthenticationParamBuilder setContext(Context context) {
            param.context = context;
            return this;
        }

        public AuthenticationParamBuilder setFingerprintCanceller(SoterFingerprintCanceller canceller) {
            param.canceller = canceller;
            return this;
        }

        public AuthenticationParamBuilder setIWrapGetChallengeStr(IWrapGetChallengeStr getChallengeStr) {
            param.getChallengeStr = getChallengeStr;
            return this;
        }

        public AuthenticationParamBuilder setSoterFingerprintStateCallback(SoterFingerprintStateCallback callback) {
            param.stateCallback = callback;
            return this;
        }

        public AuthenticationParam build() {
            return param;
        }
    }
}
