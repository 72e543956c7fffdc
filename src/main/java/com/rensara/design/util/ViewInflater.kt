/*
 * Inflates layouts through LayoutInflater, with a Kotlin extension that casts the result to the
 * caller's view type and an object that exposes the same call statically to Java.
 */
package com.rensara.design.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

@Suppress("UNCHECKED_CAST")
internal fun <T : View> Context.inflate(
    @LayoutRes resource: Int, root: ViewGroup?, attachToRoot: Boolean
): T {
    // T is erased, so a wrong type fails with ClassCastException where the caller uses the result.
    // With attachToRoot true, the result is root, not the layout's top view.
    return LayoutInflater.from(this).inflate(resource, root, attachToRoot) as T
}

object ViewInflater {
    @JvmStatic
    fun inflate(context: Context, @LayoutRes resource: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        context.inflate(resource, root, attachToRoot)
}
