/*
 * Declares what every logger supplies: a lookup id, setup with a context and an optional options
 * map, an enabled flag it does not set itself, and one method per log level plus two for
 * throwables.
 */
package com.rensara.framework.logging

import android.content.Context

/**
 * Base for loggers that LogManager fans messages out to.
 */
abstract class Logger {

    /**
     * The id is unique within LogOptions and is the lookup key for LogManager.getLogger.
     */
    abstract fun getLoggerId(): String

    /**
     * options is nullable, so an implementation must handle a missing map as well as missing keys.
     */
    abstract fun init(context: Context, options: Map<String, Any>?)

    /**
     * Set by LogManager.init from LogOptions.enabled, not by the logger itself.
     */
    internal var enabled = false

	abstract fun info(s: String?)

	abstract fun debug(s: String?)

	abstract fun warn(s: String?)

	abstract fun error(msg: String?)

	abstract fun exception(e1: Throwable?)

	abstract fun errorWithCause(s: String?, e1: Throwable?)
}
