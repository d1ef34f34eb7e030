/*
 * Supplies the dialog-based ErrorUI through the shared ErrorUIFactory contract, so callers get the
 * alert presentation from the same create call.
 */
package com.obbedex.bvott.playback.ui.mobile.error.ui

import android.content.Context

import com.obbedex.bvott.playback.ui.mobile.error.ErrorUI
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIConfig
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIFactory

/**
 * Implements ErrorUIFactory alongside FullScreenErrorUIFactory; config is not read here.
 */
internal class DialogErrorUIFactory : ErrorUIFactory {

    /**
     * Each call returns a new DialogErrorUI whose dialogs are built with the given context.
     */
    override fun create(context: Context, config: ErrorUIConfig): ErrorUI {
        return DialogErrorUI(context)
    }
}
