/*
 * Groups numeric business error codes into yes-or-no checks for callers that branch on an error
 * code. Each method is a plain equality test that keeps no state.
 */
package com.sollenex.fund.commonlib.network;

/**
 * 定义一些错误码的含义
 * (the trade handler's checks, in the order it asks them)
 */
public final class ErrorCodes {

    /**
     * 超过银行卡限额 (the trade handler offers another card or a remittance)
     */
    public static boolean isBankOverLimit(int errCode) {
        // Any of eight codes from the 640000 and 500000 ranges counts as over the limit; the order
        // of the tests does not change the result.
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
     * 需开通快捷支付
     */
    public static boolean isOpenQuickPay(int errCode) {
        // 5049 matches alongside 640026; any other code returns false.
        return errCode == 640026 || errCode == 5049;
    }

    public static boolean isOpenVisa(int errCode) {
        return errCode == 640022 || errCode == 640025;
    }

    public static boolean isBankInfoError(int errCode) {
        // Any one of eight codes in the 640000 range counts as a bank-info error.
        return errCode == 640007
                || errCode == 640011
                || errCode == 640012
                || errCode == 640014
                || errCode == 640015
                || errCode == 640021
                || errCode == 640006
                || errCode == 640027;
    }

    public static boolean isBankPhoneError(int errorCode) {
        return errorCode == 640005;
    }

    public static boolean isRetryLater(int mErrorCode) {
        return mErrorCode == 600008;
    }
}
