/*
 * Keeps one lazily created Foundation reachable through getInstance and hands out its HTTP client,
 * which must first be assigned to the public httpClient field.
 */
package com.sollenex.android.foundation;

import android.content.Context;

import com.sollenex.android.foundation.b.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Foundation 入口
 */
public final class Foundation {

  private static Foundation instance;

  public HttpClient httpClient = null;

  public Context context = null;

  private Map<String, Object> cache = new HashMap<>();

  private boolean initialized = false;
  private long lastTime = -10000;
  private boolean enabled = true;

  private Foundation() {
  }

  public static Foundation getInstance() {
    // Created on the first call; every later call returns that same object.
    if (instance == null) {
      instance = new Foundation();
    }
    return instance;
  }

  public final HttpClient getHttpClient() {
    // Throws rather than return null until a client has been assigned.
    if (httpClient == null) {
      throw new RuntimeException("must be init first");
    }
    return httpClient;
  }

}
