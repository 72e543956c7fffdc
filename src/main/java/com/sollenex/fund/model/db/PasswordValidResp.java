/*
 * Result of a password check: a validity flag plus a message string.
 */
package com.sollenex.fund.model.db;

public class PasswordValidResp
{
	public boolean passwordValid;
	public String message;
}
