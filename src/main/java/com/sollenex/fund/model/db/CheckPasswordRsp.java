/*
 * Carries the single signature string returned after a trade password check.
 */
package com.sollenex.fund.model.db;

/**
 * 验证交易密码返回
 *
 */
public class CheckPasswordRsp {
    public String trade_pwd_sign;
}
