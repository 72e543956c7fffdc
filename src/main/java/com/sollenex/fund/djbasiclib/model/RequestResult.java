package com.sollenex.fund.djbasiclib.model;

/**
 * The plain outcome some endpoints return: a success flag and a message.
 */
public class RequestResult {
    /**
     * Starts false, so a result that was never filled in reads as failed.
     */
    public boolean success;
    public String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
