/*
 * A holder with one public field, a session token string, and no behavior.
 */
package com.sollenex.fund.model.db;

public class APISession {

    public String session_token;
}
