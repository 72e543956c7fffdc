/*
 * Pairs a password validity flag with a message string.
 */
package com.sollenex.fund.commonlib.model;

public class PasswordValidResp {

    public boolean passwordValid;

    public String message;


}
