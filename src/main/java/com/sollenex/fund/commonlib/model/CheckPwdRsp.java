/*
 * Response with a trade_password_valid flag and an accompanying message text.
 */
package com.sollenex.fund.commonlib.model;

public class CheckPwdRsp {
    public boolean trade_password_valid;
    public String message;
}
