package com.sollenex.android.foundation.c;

import android.util.Log;

public final class Logger2 {

  /**
   * Off by default, which silences log and logThrowable but not logWithTag.
   */
  public static boolean enabled = false;

  public static void init() {

  }

  public static void shutdown() {
  }

  public static void log(String message) {
    if (enabled && null != message) {
      Log.e("snowball_log", message);
    }
  }

  public static void logThrowable(Throwable t) {
    if (enabled) {
      Log.e("snowball_log", t.toString());
    }
  }

  public static void reset() {
  }

  /**
   * Always logs whatever the enabled flag is, at error level under the caller's tag.
   */
  public static void logWithTag(String simpleName, String message) {
    if (null != message) {
      Log.e(simpleName, message);
    }
  }
}
