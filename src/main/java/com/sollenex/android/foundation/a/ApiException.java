/*
 * Unchecked base exception that can wrap a cause, so callers need not declare it.
 */
package com.sollenex.android.foundation.a;

public class ApiException extends RuntimeException {

    public ApiException() {
        super();
    }

    public ApiException(Throwable e) {
        super(e);
    }

    private String detail = null;
}
