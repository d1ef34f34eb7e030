/*
 * Callback invoked when the back button is clicked.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

interface OnBackButtonClickListener {
    fun onClick()
}
