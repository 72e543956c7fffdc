/*
 * Sends every log call to LogService through a Messenger. init binds the service with
 * BIND_AUTO_CREATE, and the connection callbacks set or clear messenger, the state that all sends
 * share. Each level method adds a one-letter prefix and goes through send, which builds a Bundle
 * and posts it as one Message. Nothing reaches the service until the binding has connected.
 */
package com.sollenex.gear.common.event.log

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.rensara.framework.logging.Logger
import com.sollenex.gear.common.event.LogService

/**
 * Logger that hands every line to LogService as a debug log (type 1), which batches it into the
 * day's log file.
 */
class EventLogger : Logger() {

    private var messenger: Messenger? = null

    override fun getLoggerId(): String = "event"

    override fun init(context: Context, options: Map<String, Any>?) {
        if (!enabled) {
            return
        }
        context.bindService(Intent(context, LogService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                messenger = Messenger(service)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                messenger = null
            }
        }, Context.BIND_AUTO_CREATE)
    }

    private fun send(level: String, msg: String?) {
        // While messenger is null, before the connection or after a disconnect, lines are dropped
        // rather than queued.
        val target = messenger ?: return
        if (!enabled) {
            return
        }
        val bundle = Bundle()
        bundle.putInt("key_type", 1)
        // A null msg is interpolated as the text null, so debug(null) sends "D: null".
        bundle.putString("key_data", "$level: $msg")
        target.send(Message.obtain(null, 1, bundle))
    }

    override fun info(s: String?) = send("I", s)

    override fun debug(s: String?) = send("D", s)

    override fun warn(s: String?) = send("W", s)

    override fun error(msg: String?) = send("E", msg)

    override fun exception(e1: Throwable?) = send("E", android.util.Log.getStackTraceString(e1))

    /**
     * The message and the stack trace go as one entry split by a newline, so the service gets them
     * together.
     */
    override fun errorWithCause(s: String?, e1: Throwable?) = send("E", "$s\n${android.util.Log.getStackTraceString(e1)}")
}
