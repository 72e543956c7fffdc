package com.sollenex.android.client;

/**
 * Told by the client about failures the app wants to know of.
 */
public interface ErrorReporter {

    /**
     * The only failure reported through this interface.
     */
    void onOutOfMemory();
}
