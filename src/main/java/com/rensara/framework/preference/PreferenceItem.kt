package com.rensara.framework.preference

import android.content.SharedPreferences

/**
 * Preference 基类
 */
abstract class PreferenceItem<T> (val key: String, val defaultValue: T) {

    /**
     * Each subclass chooses which preference store holds its key.
     */
    abstract fun getPrefs(): SharedPreferences

}
