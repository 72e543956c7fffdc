package com.rensara.framework.image

import android.graphics.Bitmap
import com.rensara.framework.request.listener.RequestListener

/**
 * 图片相关配置
 */
class ImageCacheSettings {
    /**
     * 大缓存大小
     */
    var cacheSize = 50 * 1024 * 1024L

    /**
     * 小缓存大小
     */
    var smallCacheSize = 10 * 1024 * 1024L

    /**
     * 大缓存名字
     */
    var cacheName = "image_cache"

    /**
     * 小缓存名字
     */
    var smallCacheName = "image_small_cache"

    /**
     * 渐进呈现
     */
    var useProgressive = true

    /**
     * 位图配置
     */
    var bitmapConfig: Bitmap.Config = Bitmap.Config.RGB_565

    // 压缩
    var useDownsampling = true

    // 监听器
    var requestListener: RequestListener? = null
}
