/*
 * Carries a message and a flag telling whether the trade password was valid.
 */
package com.sollenex.fund.model.db;

/**
 * 校验交易密码返回
 *
 */
public class CheckPwdRsp {
    public String message;
    public boolean trade_password_valid;
}
