/*
 * Contract the host app implements as a RouterModule. Shared code uses it to read theme, night
 * mode, identifiers and keys, and to call back into host features such as chat, login help, image
 * picking and URL handling. AppConfigHolder fetches the implementation registered under "App", and
 * AppPrefs uses its theme and night mode as defaults.
 */
package com.sollenex.gear.common.config

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import com.rensara.router.RouterModule

/**
 * App配置类
 * 实现了RouterModule接口
 */
interface AppConfig : RouterModule {
  fun getAppTheme(): Int
  fun getNightMode(): Int

  /**
   * Host services the fund pages reach through PluginRegistry.get("Fund").
   */
  fun getContext(): Context
  fun getAppName(): String
  fun getFundId(): String
  fun getServiceValue(): String
  fun getSobotAppKey(): String
  fun getSkillSetId(): String
  fun getWeChatAppId(): String
  fun getNetworkReceiver(): BroadcastReceiver
  fun isSessionEnabled(): Boolean
  fun setMainActive(active: Boolean)
  fun onAppInit()
  fun onMainDestroy()
  fun onLowMemory()
  fun syncCookies(url: String)
  fun prepareUrl(url: String)
  fun onOpenDanjuanUrl(url: String)
  fun handleNotificationOpen()
  fun openNotificationHelper()
  fun openOnlineHelper()
  fun openServiceChat()
  fun openLoginHelp()
  fun refresh()
  fun reload()
  fun openImagePicker(activity: Activity, multiSelect: Boolean, selected: ArrayList<String>?)
  fun openImageSelector(activity: Activity, multiSelect: Boolean, selected: ArrayList<String>?)
  fun selectImages(context: Context, multiSelect: Boolean, selected: ArrayList<String>?)
}
