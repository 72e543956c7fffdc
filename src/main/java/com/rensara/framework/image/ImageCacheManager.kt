/*
 * Holds a mutable image settings object and pauses or resumes Fresco's image pipeline for the
 * whole app.
 */
package com.rensara.framework.image

import com.facebook.drawee.backends.pipeline.Fresco

/**
 * 图片缓存管理类
 */
object ImageCacheManager {

    @JvmField
    var options = ImageCacheSettings()

    object ImageControllerCompanion

    // 停止加载
    fun pause() {
        Fresco.getImagePipeline().pause()
    }

    // 恢复加载
    fun resume() {
        Fresco.getImagePipeline().resume()
    }
}
