/*
 * Wraps one private SharedPreferences file named sp_file_ plus a subclass-supplied suffix. It
 * offers typed reads with fixed defaults and writes that are applied asynchronously.
 */
package com.sollenex.android.foundation.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.WeakHashMap;

public abstract class BasePrefs implements Prefs {

  private final Object lock = new Object();
  private final SharedPreferences prefs;
  private final WeakHashMap<Object, SharedPreferences.OnSharedPreferenceChangeListener> listeners = new WeakHashMap<>();

  protected BasePrefs(Context context) {
    // getFileSuffix runs inside this constructor, before subclass fields are set, so overrides
    // must not rely on them. String.format turns a null suffix into sp_file_null.
    final String name = "sp_file_" + String.format("%s", getFileSuffix());
    if (TextUtils.isEmpty(name)) {
      throw new IllegalArgumentException(
          "name of sharedPreferences should not be null or empty");
    }
    prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  protected abstract String getFileSuffix();

  @Override
  @Nullable
  public final String getString(String key, @Nullable String defaultValue) {
    return prefs.getString(key, defaultValue);
  }

  @Override
  public final long getLong(String key) {
    // A missing key reads as 0.
    return prefs.getLong(key, 0L);
  }

  @Override
  public final boolean getBoolean(String key) {
    // A missing key reads as false.
    return prefs.getBoolean(key, false);
  }

  @Override
  public final void putString(String key, @Nullable String value) {
    edit().putString(key, value).apply();
  }

  @Override
  public final void putBoolean(String key) {
    edit().putBoolean(key, true).apply();
  }

  private SharedPreferences.Editor edit() {
    return prefs.edit();
  }

}
