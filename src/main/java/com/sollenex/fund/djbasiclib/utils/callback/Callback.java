package com.sollenex.fund.djbasiclib.utils.callback;

/**
 * Result of an asynchronous load: the value, or the exception that stopped it. A caller that only
 * wants the value leaves onError as is, and failures are then ignored.
 */
public interface Callback<T> {
    void onSuccess(T result);

    /**
     * Overriding this is the only way a caller hears of a failure.
     */
    default void onError(Exception e) {
    }
}
