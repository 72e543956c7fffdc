/*
 * Holds only an account id as a string.
 */
package com.sollenex.fund.commonlib.model;

public class OpenAccount {

	public String id;
}
