// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_callback.SoterProcessNoExtResult).
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessNoExtResult extends SoterProcessResultBase<Object> {
    public SoterProcessNoExtResult(int errCode, String errMsg) {
        super(errCode, errMsg, null);
    }
}
