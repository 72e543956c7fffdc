/*
 * Writes messages to the Android log, by default under the tag snowball_log, and mostly only while
 * the static enabled flag is true. The two logWithTag overloads ignore that flag. Most methods are
 * aliases that funnel into write, which chooses the priority and the tag and renders a Throwable
 * as its stack trace.
 */
package com.sollenex.android.foundation.c;

import android.util.Log;

public final class Logger2 {

  /**
   * Off by default; every writing method except the logWithTag overloads checks it first.
   */
  public static boolean enabled = false;

  public static void init() {

  }

  public static void shutdown() {
  }

  /**
   * A String argument binds here rather than to log(Object). The result is the same ERROR line,
   * and a null message is dropped.
   */
  public static void log(String message) {
    if (enabled && null != message) {
      Log.e("snowball_log", message);
    }
  }

  /**
   * Writes only toString, with no stack trace; a null t while enabled throws NullPointerException.
   */
  public static void logThrowable(Throwable t) {
    if (enabled) {
      Log.e("snowball_log", t.toString());
    }
  }

  public static void reset() {
  }

  public static void logWithTag(String simpleName, String message) {
    if (null != message) {
      Log.e(simpleName, message);
    }
  }

  /**
   * String.valueOf turns a null message into the text null, so this overload writes the line null
   * instead of skipping it.
   */
  public static void logWithTag(String tag, Object message) {
    logWithTag(tag, String.valueOf(message));
  }

  private static final String TAG = "snowball_log";

  /**
   * The aliases below share the enabled flag of log; a Throwable is written with its stack trace.
   */
  private static void write(int priority, String tag, Object message) {
    if (!enabled || message == null) {
      return;
    }
    String text = message instanceof Throwable
        ? Log.getStackTraceString((Throwable) message) : String.valueOf(message);
    // A null tag falls back to snowball_log, so log(null, x) still writes under the default tag.
    Log.println(priority, tag == null ? TAG : tag, text);
  }

  public static void log(Object message) { write(Log.ERROR, TAG, message); }
  public static void log(String tag, Object message) { write(Log.ERROR, tag, message); }
  public static void logTag(String tag, Object message) { write(Log.ERROR, tag, message); }
  public static void logMessage(Object message) { write(Log.ERROR, TAG, message); }

  public static void d(Object message) { write(Log.DEBUG, TAG, message); }
  public static void d(String tag, Object message) { write(Log.DEBUG, tag, message); }
  public static void debug(Object message) { write(Log.DEBUG, TAG, message); }
  public static void debug(String tag, Object message) { write(Log.DEBUG, tag, message); }

  public static void i(Object message) { write(Log.INFO, TAG, message); }
  public static void i(String tag, Object message) { write(Log.INFO, tag, message); }
  public static void info(Object message) { write(Log.INFO, TAG, message); }
  public static void info(String tag, Object message) { write(Log.INFO, tag, message); }
  public static void infoTagged(String tag, Object message) { write(Log.INFO, tag, message); }
  public static void logInfo(Object message) { write(Log.INFO, TAG, message); }
  public static void logInfo(String tag, Object message) { write(Log.INFO, tag, message); }

  public static void error(Object message) { write(Log.ERROR, TAG, message); }
  public static void error(String tag, Object message) { write(Log.ERROR, tag, message); }
  public static void logError(Object message) { write(Log.ERROR, TAG, message); }
  public static void logErrorWithTag(String tag, Object message) { write(Log.ERROR, tag, message); }
  public static void logException(Object t) { write(Log.ERROR, TAG, t); }
  public static void exception(Object t) { write(Log.ERROR, TAG, t); }
  public static void printException(Object t) { write(Log.ERROR, TAG, t); }
}
