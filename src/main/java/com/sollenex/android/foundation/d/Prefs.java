/*
 * Key-value store contract in which string reads take a caller default, while long and boolean
 * reads take none.
 */
package com.sollenex.android.foundation.d;

import androidx.annotation.Nullable;

public interface Prefs {

  @Nullable
  String getString(String key, @Nullable String defaultValue);

  long getLong(String key);

  boolean getBoolean(String key);

  void putString(String key, @Nullable String value);

  void putBoolean(String key);

}
