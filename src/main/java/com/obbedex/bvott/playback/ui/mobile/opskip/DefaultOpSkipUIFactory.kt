package com.obbedex.bvott.playback.ui.mobile.opskip

import android.content.Context

/**
 * Default implementation of OpSkipUIFactory that creates DefaultOpSkipUI instances.
 */
internal class DefaultOpSkipUIFactory : OpSkipUIFactory {
    
    /**
     * Returns the concrete type, with a new view bound to the given context on each call.
     */
    override fun create(context: Context): DefaultOpSkipUI {
        return DefaultOpSkipUI(context)
    }
}
