/*
 * App base fragment over BaseFragment, with resume and pause timestamps that start at -1.
 */
package com.sollenex.gear.common.base

import com.sollenex.android.foundation.view.BaseFragment

/**
 * App内Fragment基类
 */
abstract class AppFragment : BaseFragment() {

  private var resumeTimestamp = -1L
  private var pauseTimestamp = -1L

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
