/*
 * Provides a RecyclerView scroll listener that ties Fresco image loading to scrolling through
 * ImageCacheManager.
 */
package com.rensara.framework.image

import androidx.recyclerview.widget.RecyclerView

/**
 * 图片配置集合
 */
class ImageConfigs {

    companion object ImageConfigCompanion {

        /**
         * 滑动时停止加载
         */
        class ScrollListener : RecyclerView.OnScrollListener() {
            /**
             * 滚动状态回调
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any non-idle state, dragging or settling, pauses the pipeline; only a return to
                // idle resumes it, so images wait until the list stops.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // 恢复加载
                    ImageCacheManager.resume()
                } else {
                    // 停止加载
                    ImageCacheManager.pause()
                }
            }
        }
    }
}
