package com.rensara.framework.base

import com.google.gson.Gson

/**
 * 全局共用的 Gson 实例
 */
object GsonHolder {
    /**
     * Gson instances can be used from several threads at once, so one is shared.
     */
    private val gson = Gson()

    @JvmStatic
    fun get(): Gson = gson
}
