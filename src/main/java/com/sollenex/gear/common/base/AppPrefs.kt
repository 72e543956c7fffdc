/*
 * Singleton of typed preferences. Each property is backed by a PreferenceDelegate that reads and
 * writes the private snowball_default SharedPreferences file. Theme and night mode default to
 * values from the registered App config, or to DesignTheme and -1 when no App module is
 * registered. These defaults are evaluated once, when AppPrefs is first initialized.
 */
package com.sollenex.gear.common.base

import android.content.Context
import android.content.SharedPreferences
import com.rensara.framework.ApplicationHolder.application
import com.rensara.framework.preference.PreferenceItem
import com.sollenex.gear.common.R
import com.sollenex.gear.common.config.AppConfigHolder

/**
 * 基于key+value的Preference存储，通过委托属性读写
 */
object AppPrefs {

  @JvmStatic
  var deviceID: String by PreferenceDelegate("device_id", "")
  var appLanguageCode: String by PreferenceDelegate("language_code", "")
  var appCountryCode: String by PreferenceDelegate("country_code", "")
  var appTheme: Int by PreferenceDelegate("app_theme", AppConfigHolder.getApp()?.getAppTheme() ?: R.style.DesignTheme)
  var nightMode: Int by PreferenceDelegate("nightMode", AppConfigHolder.getApp()?.getNightMode() ?: -1)

  private val mStorage = application.getSharedPreferences("snowball_default", Context.MODE_PRIVATE)

  /**
   * Points every PreferenceItem at the shared store.
   */
  class PreferenceDelegate<T>(key: String, defValue: T) : PreferenceItem<T>(key, defValue) {
    override fun getPrefs(): SharedPreferences = mStorage
  }
}
