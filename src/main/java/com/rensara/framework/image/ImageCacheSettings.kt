package com.rensara.framework.image

import android.graphics.Bitmap
import com.rensara.framework.network.interceptor.HeaderInterceptor

/**
 * 图片相关配置
 */
class ImageCacheSettings {
    /**
     * 大缓存大小
     */
    @JvmField
    var cacheMaxSize = 50 * 1024 * 1024L

    /**
     * 小缓存大小
     */
    @JvmField
    var smallCacheMaxSize = 10 * 1024 * 1024L

    /**
     * 大缓存名字
     */
    @JvmField
    var cacheName = "image_cache"

    /**
     * 小缓存名字
     */
    @JvmField
    var smallCacheName = "image_small_cache"

    /**
     * 渐进呈现
     */
    @JvmField
    var useProgressive = true

    /**
     * 位图配置
     */
    @JvmField
    var decodeConfig: Bitmap.Config = Bitmap.Config.RGB_565

    // 压缩
    @JvmField
    var resizeEnabled = true

    // 监听器
    @JvmField
    var headerInterceptor: HeaderInterceptor? = null
}
