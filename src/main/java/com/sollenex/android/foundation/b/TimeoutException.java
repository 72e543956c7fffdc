/*
 * FoundationException subtype with no fields or constructors of its own.
 */
package com.sollenex.android.foundation.b;

public final class TimeoutException extends FoundationException {}
