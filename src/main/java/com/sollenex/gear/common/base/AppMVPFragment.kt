/*
 * MVP base fragment over MVPFragment, with resume and pause timestamps that start at -1. Its
 * onDestroyView only calls through to the parent.
 */
package com.sollenex.gear.common.base

import com.rensara.framework.base.mvp.MVPFragment
import com.rensara.framework.base.mvp.MVPPresenter
import com.rensara.framework.base.mvp.MVPView

/**
 * Base fragment of the app with MVP support
 */
abstract class AppMVPFragment<P : MVPPresenter<V>, V : MVPView> : MVPFragment<P, V>() {

  private var resumeTimestamp = -1L
  private var pauseTimestamp = -1L

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
