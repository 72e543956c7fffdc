/*
 * Builds the preference file suffix as the module name followed by getSuffix, and rejects an empty
 * module name.
 */
package com.sollenex.android.foundation.d;

import android.content.Context;
import android.text.TextUtils;

public abstract class ModulePrefs extends BasePrefs {

  protected ModulePrefs(Context context) {
    super(context);
  }

  protected abstract String getSuffix();

  protected abstract String getModuleName();

  /**
   * Runs from the BasePrefs constructor, before this subclass's fields are set. For module pay and
   * suffix _v2 the file becomes sp_file_pay_v2.
   */
  @Override
  protected final String getFileSuffix() {
    String moduleName = getModuleName();

    if (TextUtils.isEmpty(moduleName)) {
      throw new IllegalArgumentException("moduleName is null or empty!");
    }

    return moduleName + getSuffix();
  }
}
