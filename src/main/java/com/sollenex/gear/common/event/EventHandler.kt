/*
 * Turns Messages sent to this Handler into EventCallback calls. what 1 carries a log line and its
 * type, and what 2 carries a command uid and type, each packed in a Bundle in msg.obj. Other what
 * values are ignored.
 */
package com.sollenex.gear.common.event

import android.os.Bundle
import android.os.Handler
import android.os.Message

/**
 * 事件处理模块
 */
class EventHandler(private val callback: EventCallback) : Handler() {

    interface EventCallback {
        fun onLogData(data: String, type: Int)
        fun onLogCommand(uid: Long, type: Int)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg?.what) {
            1 -> {
                // msg.obj must be a Bundle or this cast throws. A missing key_type reads as 0, and
                // a null key_data skips the callback.
                val bundle = msg.obj as Bundle
                val type = bundle.getInt("key_type")
                bundle.getString("key_data")?.let { data ->
                    callback.onLogData(data, type)
                }
            }
            2 -> {
                val bundle = msg.obj as Bundle
                val type = bundle.getInt("key_type")
                val uid = bundle.getLong("key_uid")
                callback.onLogCommand(uid, type)
            }
        }
    }
}
