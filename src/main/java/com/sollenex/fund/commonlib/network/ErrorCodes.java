package com.sollenex.fund.commonlib.network;

/**
 * 定义一些错误码的含义
 */
public final class ErrorCodes {

    /**
     * 会话无效
     */
    public static boolean isSessionInvalid(int errCode) {
        // Any of these codes means the session is no longer valid.
        return errCode == 640003
                || errCode == 640004
                || errCode == 640009
                || errCode == 640013
                || errCode == 500029
                || errCode == 500028
                || errCode == 500047
                || errCode == 500048;
    }

    /**
     * 账户已锁定
     */
    public static boolean isAccountLocked(int errCode) {
        // Two codes, from different ranges, both mean the account is locked.
        return errCode == 640026 || errCode == 5049;
    }

    public static boolean isOrderPending(int errCode) {
        return errCode == 640022 || errCode == 640025;
    }

    public static boolean isTradeRejected(int errCode) {
        return errCode == 640007
                || errCode == 640011
                || errCode == 640012
                || errCode == 640014
                || errCode == 640015
                || errCode == 640021
                || errCode == 640006
                || errCode == 640027;
    }

    public static boolean isBalanceInsufficient(int errorCode) {
        return errorCode == 640005;
    }

    public static boolean isAccountNotActivated(int mErrorCode) {
        return mErrorCode == 600008;
    }
}
