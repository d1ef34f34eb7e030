/*
 * Holds the mini player's views as they were found in the inflated layout, so callers reach each
 * view through a field instead of looking it up.
 */
package com.zalleto.karuta.playback.sdk

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of R.layout.view_mini_player, as the binding tool writes it.
 */
class MiniPlayerBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buttonClose: ImageView,
    @JvmField val buttonForward: ImageView,
    @JvmField val buttonPause: ImageView,
    @JvmField val buttonPlay: ImageView,
    @JvmField val labelArtistName: TextView,
    @JvmField val labelSongName: TextView,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val viewAlbumCover: ImageView,
) : ViewBinding {
    /**
     * The root is the private rootView passed first, not the public rootLayout field.
     */
    override fun getRoot(): View = rootView
}
