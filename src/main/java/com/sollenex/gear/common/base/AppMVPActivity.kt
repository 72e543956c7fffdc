/*
 * MVP base activity that adds up the time spent resumed across each onResume and onPause pair. On
 * any configuration change it reapplies the theme and restarts itself: it launches a new instance
 * of the same class with the current extras under a fade, and this instance finishes. Unlike
 * AppActivity, it does not check whether it is the top activity and never calls recreate().
 */
package com.sollenex.gear.common.base

import android.content.Intent
import android.content.res.Configuration
import androidx.annotation.CallSuper
import com.rensara.framework.base.mvp.MVPActivity
import com.rensara.framework.base.mvp.MVPPresenter
import com.rensara.framework.base.mvp.MVPView
import com.sollenex.gear.common.R
import com.sollenex.gear.common.theme.ThemeUtils

/**
 * App内MVPActivity基类
 */
abstract class AppMVPActivity<P : MVPPresenter<V>, V : MVPView> : MVPActivity<P, V>() {

  private var totalResumedTime = 0L

  private var resumeTime = -1L
  private var pauseTime = -1L

  @CallSuper
  override fun onResume() {
    super.onResume()

    resumeTime = System.currentTimeMillis()
  }

  @CallSuper
  override fun onPause() {
    super.onPause()

    pauseTime = System.currentTimeMillis()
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
    startActivity(Intent(this, this::class.java).putExtras(intent))
    overridePendingTransition(R.anim.common_fade_in, R.anim.common_fade_out)
    finish()
  }
}
