package com.rensara.framework.state

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 记录当前位于前台(最上层)的 Activity
 */
object StateManager {
    /**
     * Weak, so a destroyed activity can still be collected; getTopActivity then returns null.
     */
    private var topActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun setTopActivity(activity: Activity) {
        topActivity = WeakReference(activity)
    }

    @JvmStatic
    fun getTopActivity(): Activity? = topActivity?.get()
}
