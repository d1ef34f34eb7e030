/*
 * Supplies the full-screen ErrorUI through the shared ErrorUIFactory contract, building a new view
 * from the context and config on each call.
 */
package com.obbedex.bvott.playback.ui.mobile.error.ui

import android.content.Context

import com.obbedex.bvott.playback.ui.mobile.error.ErrorUI
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIConfig
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIFactory

internal class FullScreenErrorUIFactory : ErrorUIFactory {

    override fun create(context: Context, config: ErrorUIConfig): ErrorUI =
        FullScreenErrorUI(context, config)
}
