package com.sollenex.gear.common.config

import com.rensara.router.RouterModule

/**
 * App配置类
 * 实现了RouterModule接口
 */
interface AppConfig : RouterModule {
  /**
   * Returns a theme style resource; AppPrefs falls back to R.style.DesignTheme when no App module
   * is registered.
   */
  fun getAppTheme(): Int
  fun getNightMode(): Int
}
