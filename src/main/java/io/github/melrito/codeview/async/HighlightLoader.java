package io.github.melrito.codeview.async;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loader is built to prepare a highlighter instance async.
 */
public final class HighlightLoader {

  /**
   * needsInit treats a null value as no task having been started.
   */
  private static Future<HighlightLoader> pending;
  /**
   * volatile, so threads reading outside the lock see a fully built instance.
   */
  private static volatile HighlightLoader instance;

  /**
   * Multi-thread safe way to get singleton instance.
   * If singleton wasn't created, we can block thread until it's done in another thread.
   *
   * @param context Android app context
   * @return Highlighter
   * @throws IOException if an I/O error occurs
   */
  public static HighlightLoader getInstance(Context context) throws IOException {
    // The check runs again under the lock, so at most one thread constructs. The lock is
    // Highlighter.class.
    if (needsInit()) {
      synchronized (Highlighter.class) {
        if (needsInit()) {
          instance = new HighlightLoader(context);
        }
      }
    }
    return instance;
  }

  /**
   * Checks if the highlighter has been initialized already.
   * Blocks while it's still initializing in the pending task.
   *
   * @return true if singleton wasn't created yet.
   */
  private static boolean needsInit() {
    // May block on pending.get() to take its result. An interruption or a failed task returns
    // true, and the caller then builds the instance directly.
    if (instance == null) {
      if (pending != null && !pending.isDone()) {
        try {
          instance = pending.get();
        } catch (InterruptedException | ExecutionException e) {
          e.printStackTrace();
          return true;
        }
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * @return true if initilization task has been started.
   */
  public static boolean isStarted() {
    // True as soon as the task exists, whether or not it has finished.
    return pending != null;
  }

  /**
   * Prepares the highlighter.
   *
   * @param context Android app context
   */
  private HighlightLoader(final Context context) throws IOException {
    // A failure here reaches callers as an IOException from getInstance.
    Highlighter.init(context);
  }

  /**
   * Highlights code snippet in a separate thread.
   *
   * @param code code to highlight
   * @return {@link Future} instance to wait until task will finish
   */
  public static Future<String> highlight(String code) {
    // Each call gets its own single-thread executor, so separate snippets highlight concurrently.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Future<String> result = executor.submit(new HighlightTask(code));
    executor.shutdown();
    return result;
  }

  /**
   * Code snippet highlighting task.
   */
  final static class HighlightTask implements Callable {

    private String code;

    public HighlightTask(String code) {
      this.code = code;
    }

    /**
     * Callable is raw, so the String type of highlight's Future depends on what
     * Highlighter.INSTANCE.highlight returns.
     */
    @Override public Object call() {
      return Highlighter.INSTANCE.highlight(code);
    }
  }
}
