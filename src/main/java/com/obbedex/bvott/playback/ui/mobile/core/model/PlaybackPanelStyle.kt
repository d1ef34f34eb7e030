/*
 * Two playback panel styles, each a single shared object.
 */
package com.obbedex.bvott.playback.ui.mobile.core.model

sealed class PlaybackPanelStyle {
    object Linear : PlaybackPanelStyle()
    object Video : PlaybackPanelStyle()
}
