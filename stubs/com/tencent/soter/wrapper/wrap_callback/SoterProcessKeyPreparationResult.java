// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult):
// the result of preparing an auth key, carrying the public key model.
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessKeyPreparationResult extends SoterProcessResultBase<SoterProcessKeyPreparationResult.PubKey> {

    /** The prepared public key: its raw JSON and the signature over it. */
    public static class PubKey {
        private final String rawJson;
        private final String signature;

        public PubKey(String rawJson, String signature) {
            this.rawJson = rawJson;
            this.signature = signature;
        }

        public String getRawJson() {
            return rawJson;
        }

        public String getSignature() {
            return signature;
        }
    }

    public SoterProcessKeyPreparationResult(int errCode, String errMsg, PubKey extData) {
        super(errCode, errMsg, extData);
    }
}
