/*
 * Logger with id "info" that tags Android log output with the class, file and line of the code
 * that called into the logging chain, read from a fresh stack trace. Only error, exception and
 * errorWithCause write to Log. Every method does nothing unless enabled is true, which
 * LogManager.init sets. init ignores its context and options.
 */
package com.rensara.framework.logging

import android.content.Context
import android.util.Log

class ConsoleLogger : Logger() {

    companion object {}

    override fun getLoggerId(): String = "info"

    override fun init(context: Context, options: Map<String, Any>?) {

    }

    private fun getCallerClassName(): String {
        // Index 3 assumes a fixed depth: this method, one logger method and one dispatching
        // method, as when called through LogManager. Any other call depth names a different frame.
        return Throwable().stackTrace[3].className
    }

    private fun getCallerLocation(): String {
        // Uses the same frame as getCallerClassName and formats it as file:line, for example
        // "Main.kt:42".
        return Throwable().stackTrace[3].run {
            return "$fileName:$lineNumber"
        }
    }

	override fun info(s: String?) {
        if (enabled) {
            // 只构建消息, 不输出
            getCallerClassName()
            val msg = StringBuilder()
            msg.append("(")
                    .append(getCallerLocation())
                    .append(") - ")
                    .append(s)
        }
	}

	override fun debug(s: String?) {
        if (enabled) {
            // 只构建消息, 不输出
            getCallerClassName()
            val msg = StringBuilder()
            msg.append("(")
                    .append(getCallerLocation())
                    .append(") - ")
                    .append(s)
        }
	}

	override fun error(msg: String?) {
		if (enabled) {
			// The tag is the caller's class name, and the message is prefixed with its file and
			// line.
			Log.e(getCallerClassName(), "(${getCallerLocation()}) - $msg")
		}
	}

	override fun exception(e1: Throwable?) {
		if (enabled) {
			Log.e(getCallerClassName(), "(${getCallerLocation()}) - error", e1)
		}
	}

	override fun errorWithCause(s: String?, e1: Throwable?) {
		if (enabled) {
			Log.e(getCallerClassName(), "(${getCallerLocation()}) - $s", e1)
		}
	}

	override fun warn(s: String?) {
		if (enabled) {
            // 只构建消息, 不输出
            getCallerClassName()
            val msg = StringBuilder()
            msg.append("(")
                    .append(getCallerLocation())
                    .append(") - ")
                    .append(s)
		}
	}
}
