/*
 * Builds a compact playback bar as a ConstraintLayout. The constructor inflates the mini player
 * layout into itself, looks up every required child and wraps them in a MiniPlayerBinding, and it
 * fails at once if any child is absent. Every setter writes through that binding, which the init
 * block creates before any caller can reach it. Progress, track labels, play or pause state and ad
 * state are pushed in from outside. Taps go back out through the listener setters instead of being
 * handled here.
 */
package com.zalleto.karuta.playback.ui.miniplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.sdk.MiniPlayerBinding

class PlaybackMiniPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    val binding: MiniPlayerBinding

    init {
        // Inflating with attachToRoot false and then calling addView makes the layout's root a
        // single child of this view, rather than merging its children into this view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_mini_player, this, false)
        addView(view)
        // Each lookup searches the inflated root. A missing ID ends in missingView, which throws,
        // so construction never produces a binding with an absent view.
        val buttonClose = ViewBindings.findChildViewById<ImageView>(view, R.id.button_close)
            ?: view.missingView(R.id.button_close)
        val buttonForward = ViewBindings.findChildViewById<ImageView>(view, R.id.button_forward)
            ?: view.missingView(R.id.button_forward)
        val buttonPause = ViewBindings.findChildViewById<ImageView>(view, R.id.button_pause)
            ?: view.missingView(R.id.button_pause)
        val buttonPlay = ViewBindings.findChildViewById<ImageView>(view, R.id.button_play)
            ?: view.missingView(R.id.button_play)
        val labelArtistName = ViewBindings.findChildViewById<TextView>(view, R.id.label_artist_name)
            ?: view.missingView(R.id.label_artist_name)
        val labelSongName = ViewBindings.findChildViewById<TextView>(view, R.id.label_song_name)
            ?: view.missingView(R.id.label_song_name)
        // The controls section only has to be present; the binding does not keep it.
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_controls_section)
            ?: view.missingView(R.id.layout_controls_section)
        // A layout root that is not a ConstraintLayout throws ClassCastException here. The same
        // root is passed twice to the binding below.
        val root = view as ConstraintLayout
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
            ?: view.missingView(R.id.progress_bar)
        val viewAlbumCover = ViewBindings.findChildViewById<ImageView>(view, R.id.view_album_cover)
            ?: view.missingView(R.id.view_album_cover)
        binding = MiniPlayerBinding(
            root,
            buttonClose, buttonForward, buttonPause, buttonPlay,
            labelArtistName, labelSongName, root,
            progressBar, viewAlbumCover
        )
    }

    /**
     * Returns Nothing so it can sit on the right of the elvis operators in init. The message
     * carries the resource entry name resolved from the ID.
     */
    private fun View.missingView(id: Int): Nothing {
        val name = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }

    fun setArtistName(name: String) {
        binding.labelArtistName.text = name
        // Selecting the label is what lets a TextView marquee scroll, if the layout gives it
        // marquee ellipsizing. setSongName does the same.
        binding.labelArtistName.isSelected = true
    }

    /**
     * Both progress values use the scale set by setDuration. With a max of 200000, a value of
     * 50000 fills a quarter of the bar, and ProgressBar clamps values outside zero to max.
     */
    fun setBufferProgress(progress: Int) {
        binding.progressBar.secondaryProgress = progress
    }

    fun setCloseListener(l: View.OnClickListener?) {
        binding.buttonClose.setOnClickListener(l)
    }

    fun setCurrentProgress(progress: Int) {
        binding.progressBar.progress = progress
    }

    fun setDuration(duration: Int) {
        binding.progressBar.max = duration
    }

    fun setIsPlaying(isPlaying: Boolean) {
        // Exactly one of the two buttons is shown. INVISIBLE, unlike GONE, keeps the hidden
        // button's space in the layout.
        binding.buttonPlay.visibility = if (isPlaying) View.INVISIBLE else View.VISIBLE
        binding.buttonPause.visibility = if (isPlaying) View.VISIBLE else View.INVISIBLE
    }

    fun setIsPlayingAd(isPlayingAd: Boolean) {
        binding.buttonClose.isEnabled = !isPlayingAd
        binding.buttonForward.isEnabled = !isPlayingAd
    }

    /**
     * Clicks on the whole bar are routed to the binding's rootLayout instead of this outer view,
     * so callers keep using the usual setter.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        binding.rootLayout.setOnClickListener(l)
    }

    /**
     * One listener serves both buttons, so it has to decide from player state whether to play or
     * to pause.
     */
    fun setPlayPauseListener(l: View.OnClickListener?) {
        binding.buttonPlay.setOnClickListener(l)
        binding.buttonPause.setOnClickListener(l)
    }

    fun setSkipListener(l: View.OnClickListener?) {
        binding.buttonForward.setOnClickListener(l)
    }

    fun setSongName(songName: String) {
        binding.labelSongName.text = songName
        binding.labelSongName.isSelected = true
    }
}
