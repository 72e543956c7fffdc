/*
 * Options object for LogManager.init holding the enabled flag, extras and loggers; addLogger
 * ignores a logger whose id is already present and returns this for chaining.
 */
package com.rensara.framework.logging

class LogOptions {
	@JvmField
	var enabled = false
	internal var loggers = mutableListOf<Logger>()
	@JvmField
	var extras: Map<String, @JvmWildcard Any>? = null

	fun addLogger(crashLogger: Logger): LogOptions {
		if (loggers.none {
					it.getLoggerId() == crashLogger.getLoggerId()
				}) {
			loggers.add(crashLogger)
		}
		return this
	}

}
