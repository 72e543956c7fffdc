/*
 * Response holding only the trade_pwd_sign string returned by the service.
 */
package com.sollenex.fund.commonlib.model;

public class CheckPasswordRsp {
    public String trade_pwd_sign;
}
