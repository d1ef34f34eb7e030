/*
 * Creates an ErrorUI for a Context, shaped by an ErrorUIConfig.
 */
package com.obbedex.bvott.playback.ui.mobile.error

import android.content.Context

interface ErrorUIFactory {
    fun create(context: Context, config: ErrorUIConfig) : ErrorUI
}
