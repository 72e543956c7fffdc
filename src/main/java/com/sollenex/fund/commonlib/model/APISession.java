/*
 * Holds a single session token string.
 */
package com.sollenex.fund.commonlib.model;

public class APISession {
    public String session_token;
}
