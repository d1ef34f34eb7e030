package com.obbedex.bvott.playback.ui.mobile.opskip

import android.view.ViewGroup

/**
 * View contract for the OP/ED skip button, which is added to and removed from a host ViewGroup.
 */
interface OpSkipUI {
    /**
     * Attach opSkip UI to given [ViewGroup].
     */
    fun attachTo(parent: ViewGroup)

    /**
     * Detach opSkip UI from given [ViewGroup].
     */
    fun detachFrom(parent: ViewGroup)

    /**
     * Set OP/ED skip button title.
     */
    fun setTitle(title: String)

    /**
     * Set listener of OP/ED skip.
     */
    fun setOnOpSkipListener(listener: () -> Unit)

    /**
     * UI visibility of OP/ED skip button.
     */
    fun isShowing(): Boolean
}
