package com.sollenex.gear.common.theme

import android.content.Context
import android.content.res.Configuration

object ThemeUtils {

    @JvmStatic
    fun isNightMode(context: Context): Boolean {
        val currentResources = context.resources
        // Masking keeps only the night bits of uiMode, so a device in car or TV mode still reads
        // correctly, and an undefined night setting counts as day.
        return currentResources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
