/*
 * Common unchecked base for this package's errors, built on ApiException and able to wrap a cause.
 */
package com.sollenex.android.foundation.b;

import com.sollenex.android.foundation.a.ApiException;

public class FoundationException extends ApiException {

  public FoundationException() {
    super();
  }

  public FoundationException(Throwable e) {
    super(e);
  }

}
