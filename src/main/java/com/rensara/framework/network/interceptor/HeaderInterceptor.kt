package com.rensara.framework.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 给请求加上应用的公共请求头; 子类通过 getHeaders 提供, 默认不加任何头, 请求原样通过
 */
abstract class HeaderInterceptor : Interceptor {

    open fun getHeaders(): Map<String, String> = emptyMap()

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header replaces any value of the same name already on the request, so these values win.
        for ((name, value) in getHeaders()) {
            builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }
}
