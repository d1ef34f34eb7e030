package com.obbedex.bvott.playback.ui.mobile.opskip

import android.content.Context

/**
 * Builds the OP skip UI a control panel shows.
 */
interface OpSkipUIFactory {
    /**
     * Create an [OpSkipUI] with given [Context].
     */
    fun create(context: Context): OpSkipUI
}
