package com.sollenex.android.account.model;

/**
 * The plain outcome the community and account endpoints return: a success flag and a message.
 */
public class RequestResult {

    public boolean success;
    public String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
