/*
 * Singleton that passes every log call to each registered Logger in list order. init replaces the
 * logger list with the one from options, then gives each logger the shared enabled flag and
 * extras. Calls made before init reach no loggers.
 */
package com.rensara.framework.logging

import android.content.Context

/*
 * 使用可以日志同時输出到多个logger
 *
 */
object LogManager {
	@JvmField
	val instance = this
	private var enabled = false
	private val loggers = mutableListOf<Logger>()

	@JvmStatic
	fun init(context: Context, options: LogOptions) {
		enabled = options.enabled
		loggers.clear()
		loggers.addAll(options.loggers)
		try {
			loggers.forEach {
				it.enabled = enabled
				it.init(context, options.extras)
			}
		} catch (e1: Throwable) {
			// If one logger's init throws, the loggers after it are not initialised but stay in
			// the list, and the failure is reported through all of them.
			exception(e1)
		}
	}

	@JvmStatic
	fun <T : Logger> getLogger(loggerID: String): T? {
		// Returns the first logger with a matching id, or null; the cast is unchecked, so a wrong
		// T only fails where the result is used.
		return loggers.firstOrNull { it.getLoggerId() == loggerID } as T?
	}

	@JvmStatic
	fun info(s: String?) {
		loggers.forEach { it.info(s) }
	}

	@JvmStatic
	fun debug(s: String?) {
		loggers.forEach { it.debug(s) }
	}

	@JvmStatic
	fun warn(msg: String?) {
		loggers.forEach { it.warn(msg) }
	}

	@JvmStatic
	fun error(msg: String?) {
		loggers.forEach { it.error(msg) }
	}

	@JvmStatic
	fun exception(e1: Throwable?) {
		loggers.forEach { it.exception(e1) }
	}

	@JvmStatic
	fun errorWithCause(s: String?, e1: Throwable?) {
		loggers.forEach { it.errorWithCause(s, e1) }
	}

}
