/*
 * Base activity that records how long it stays resumed and handles configuration changes by
 * reapplying the theme through ThemeUtils. If the activity is on top, it replaces itself with a
 * new copy that carries the same extras, using a fade transition. Any other activity is recreated
 * in place.
 */
package com.sollenex.gear.common.base

import android.content.Intent
import android.content.res.Configuration
import androidx.annotation.CallSuper
import com.rensara.design.toolbar.SnowballToolbar
import com.rensara.framework.base.mvp.BaseActivity
import com.rensara.framework.state.StateManager
import com.sollenex.gear.common.R
import com.sollenex.gear.common.theme.ThemeUtils

/**
 * App内Activity基类
 * 实现一些通用逻辑
 */
abstract class AppActivity : BaseActivity() {

  private var totalResumedTime = 0L

  private var resumeTime = -1L
  private var pauseTime = -1L

  private val mToolbar: SnowballToolbar? by lazy {
    findViewById<SnowballToolbar>(R.id.toolbar)
  }

  @CallSuper
  override fun onResume() {
    super.onResume()

    resumeTime = System.currentTimeMillis()
  }

  @CallSuper
  override fun onPause() {
    super.onPause()

    pauseTime = System.currentTimeMillis()
    // Adds the time since the last onResume. For example, resumed at 1000 and paused at 4000 adds
    // 3000 ms.
    totalResumedTime += pauseTime - resumeTime
  }

  @CallSuper
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    if (newConfig == null) {
      return
    }
    val uiMode = newConfig.uiMode
    ThemeUtils.updateTheme(this)
    if (StateManager.getTopActivity() == this) {
      startActivity(Intent(this, this::class.java).putExtras(intent))
      overridePendingTransition(R.anim.common_fade_in, R.anim.common_fade_out)
      finish()
      return
    }
    recreate()
  }

}
