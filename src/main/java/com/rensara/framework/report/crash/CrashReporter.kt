package com.rensara.framework.report.crash

import com.rensara.framework.logging.LogManager

/**
 * 崩溃上报: enable 打开指定的上报渠道 (如 "bugly"), report 上报捕获的异常
 */
object CrashReporter {
    private val channels = HashSet<String>()

    @JvmStatic
    fun enable(channel: String) {
        // Enabling the same channel twice has no extra effect.
        channels.add(channel)
    }

    @JvmStatic
    fun report(e: Throwable) {
        // Reports only once some channel is enabled; the channel's name does not change where the
        // report goes.
        if (channels.isNotEmpty()) {
            LogManager.exception(e)
        }
    }
}
