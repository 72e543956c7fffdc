// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr): the app's network
// step that fetches the challenge string to be signed.
package com.tencent.soter.wrapper.wrap_net;

import androidx.annotation.NonNull;

public interface IWrapGetChallengeStr {

    class GetChallengeResult {
        public String challenge;

        public GetChallengeResult(String challenge) {
            this.challenge = challenge;
        }
    }

    void setRequest(@NonNull Object req);

    void setCallback(ISoterNetCallback<GetChallengeResult> callback);

    void execute();
}
