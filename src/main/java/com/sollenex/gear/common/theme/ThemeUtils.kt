/*
 * Theme helpers: one applies the theme resource stored in AppPrefs to an activity, and the other
 * reads the night bits of the context's configuration.
 */
package com.sollenex.gear.common.theme

import android.app.Activity
import android.content.Context
import android.content.res.Configuration

object ThemeUtils {

    /**
     * Applies the theme chosen in AppPrefs to the activity.
     */
    @JvmStatic
    fun updateTheme(activity: Activity) {
        activity.setTheme(com.sollenex.gear.common.base.AppPrefs.appTheme)
    }

    @JvmStatic
    fun isNightMode(context: Context): Boolean {
        val currentResources = context.resources
        // The mask keeps only the night bits, so NIGHT_NO and NIGHT_UNDEFINED both give false.
        return currentResources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
