// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult):
// the result of a fingerprint authentication, carrying the signed JSON.
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessAuthenticationResult extends SoterProcessResultBase<SoterProcessAuthenticationResult.Signature> {

    /** The signed JSON and its signature. */
    public static class Signature {
        private final String jsonValue;
        private final String signature;

        public Signature(String jsonValue, String signature) {
            this.jsonValue = jsonValue;
            this.signature = signature;
        }

        public String getJsonValue() {
            return jsonValue;
        }

        public String getSignature() {
            return signature;
        }
    }

    public SoterProcessAuthenticationResult(int errCode, String errMsg, Signature extData) {
        super(errCode, errMsg, extData);
    }
}
