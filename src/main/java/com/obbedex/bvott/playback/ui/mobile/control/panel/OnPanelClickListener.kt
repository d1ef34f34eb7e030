/*
 * Callback invoked when the panel is clicked.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

interface OnPanelClickListener {
    fun onPanelClick()
}
