// Stand-in for Tencent Soter (com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase): error code,
// message and extra data of one Soter step; code 0 is success.
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessResultBase<T> {
    public static final int ERR_OK = 0;
    public static final int ERR_SOTER_NOT_SUPPORTED = 2;

    public int errCode;
    public String errMsg;
    protected T extData;

    public SoterProcessResultBase(int errCode, String errMsg, T extData) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.extData = extData;
    }

    public boolean isSuccess() {
        return errCode == ERR_OK;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getExtData() {
        return extData;
    }

    @Override
    public String toString() {
        return "errCode: " + errCode + ", errMsg: " + errMsg;
    }
}
