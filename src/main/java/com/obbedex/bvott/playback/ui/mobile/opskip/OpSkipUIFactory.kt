package com.obbedex.bvott.playback.ui.mobile.opskip

import android.content.Context

/**
 * Returns the concrete DefaultOpSkipUI rather than the OpSkipUI interface.
 */
interface OpSkipUIFactory {
    /**
     * Create [DefaultOpSkipUI] with given [Context].
     */
    fun create(context: Context): DefaultOpSkipUI
}
