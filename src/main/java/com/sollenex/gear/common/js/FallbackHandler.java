/*
 * Declares a single no-argument method that returns a boolean; WebConfig holds one implementation.
 */
package com.sollenex.gear.common.js;

public interface FallbackHandler {
    boolean handleFallback();
}
