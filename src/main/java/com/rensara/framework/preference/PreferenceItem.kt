/*
 * Acts as a property delegate that reads and writes one SharedPreferences entry under a fixed key.
 * Subclasses supply the preferences through getPrefs, which is called on every access. The getter
 * picks the typed call from the runtime type of defaultValue, and the setter from that of the new
 * value.
 */
package com.rensara.framework.preference

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Preference 基类
 */
abstract class PreferenceItem<T> (val key: String, val defaultValue: T) {

    abstract fun getPrefs(): SharedPreferences

    /**
     * Reads the stored value, typed by the default value.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = with(getPrefs()) {
        // A null default or a type outside these five throws on every read; a default of 0L, for
        // example, calls getLong(key, 0L).
        when (defaultValue) {
            is String -> getString(key, defaultValue)
            is Int -> getInt(key, defaultValue)
            is Long -> getLong(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            is Boolean -> getBoolean(key, defaultValue)
            else -> throw IllegalArgumentException("unsupported preference type: $key")
        } as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = getPrefs().edit()
        // A value of an unsupported type throws before apply, so nothing is written.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw IllegalArgumentException("unsupported preference type: $key")
        }
        // apply saves in the background and reports no failure to the caller.
        editor.apply()
    }

}
