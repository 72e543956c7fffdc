/*
 * Looks up the RouterModule registered as "App" in PluginRegistry and casts it to AppConfig,
 * returning null when none is registered.
 */
package com.sollenex.gear.common.config

import com.rensara.framework.route.PluginRegistry
import com.rensara.router.RouterModule

class AppConfigHolder {
  companion object {
    @JvmStatic
    fun getApp(): AppConfig? {
      val module = PluginRegistry.get<RouterModule>("App") ?: return null
      return module as AppConfig
    }
  }
}
