/*
 * Plain mutable settings: cacheable starts false and priority starts null until set.
 */
package com.sollenex.android.foundation.b;

public final class RequestOptions  {

  public boolean cacheable = false;

  public Priority priority = null;

  public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE;
  }

}
