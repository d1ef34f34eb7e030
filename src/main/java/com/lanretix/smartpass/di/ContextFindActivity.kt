package com.lanretix.smartpass.di

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity behind this context: wrappers (a Hilt fragment's context, a themed context) are
 * unwrapped until an activity is found. Null for a context that no activity stands behind, such
 * as the application.
 */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
