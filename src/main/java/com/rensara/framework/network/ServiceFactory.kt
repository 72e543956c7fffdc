package com.rensara.framework.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 服务工厂, 所有服务共用一个 OkHttp 客户端
 */
object ServiceFactory {
    /**
     * Read once, when retrofit is first built; changing it after the first create has no effect.
     */
    @JvmField
    var baseUrl = "https://fundapp.example/"

    /**
     * Built on the first create. Kotlin's default lazy initializes it once even across threads.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
