// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintStateCallback).
package com.tencent.soter.wrapper.wrap_fingerprint;

public interface SoterFingerprintStateCallback {
    void onStartAuthentication();

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationSucceed();

    void onAuthenticationFailed();

    void onAuthenticationCancelled();

    void onAuthenticationError(int errCode, CharSequence errString);
}
