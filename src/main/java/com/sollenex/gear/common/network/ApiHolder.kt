/*
 * Lazily builds the single CommonApi Retrofit service on first access.
 */
package com.sollenex.gear.common.network

import com.rensara.framework.network.ServiceFactory

/**
 * API入口
 */
object ApiHolder {
  val API: CommonApi by lazy {
    ServiceFactory.create(CommonApi::class.java)
  }
}
