/*
 * Shows the playlist as rows of cover, title and artist. onCreateViewHolder inflates a row and
 * checks that its five child views exist. onBindViewHolder fills a row from items and compares it
 * with currentTrack to decide whether to highlight it. The indicator's three bar animators keep
 * their play times across pause and resume through fields saved on the indicator view.
 * currentTrack, playing and clickListener are read only while a row is being bound.
 */
package com.zalleto.karuta.playback.sdk

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.listeners.ClickDispatcher
import coil.request.ImageRequest
import com.google.android.material.imageview.ShapeableImageView
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.ui.widget.NowPlayingAnimationView
import com.zalleto.karuta.playback.utils.enqueueRequest
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Binds TrackSource items to song rows, highlighting the row that matches currentTrack and animating
 * its indicator while playing is true.
 */
class TrackInfoAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter does not observe this list, so callers that change it must notify the adapter
     * themselves.
     */
    val items = arrayListOf<TrackSource>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holders of any other type, and positions outside items, are skipped and the row keeps
     * whatever it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SongViewHolder)?.let { sh ->
            items.getOrNull(position)?.let { track ->
                 val now = currentTrack
                 // Snapshot taken at bind time. A listener set later reaches only rows bound after
                 // the change.
                 val listener = clickListener
                 with(sh.binding) {
                     root.setOnClickListener(ClickDispatcher(listener, track))
                     sh.artistName.text = track.metadata.artist
                     sh.songName.text = track.metadata.name
                     with(sh.albumCover) {
                         // Coil shows the placeholder until the cover loads into this image view.
                         // A null or failing cover leaves the placeholder showing.
                         ImageRequest.Builder(sh.itemView.context)
                            .apply {
                                placeholder(R.drawable.img_default_cover_48)
                                data(track.metadata.cover)
                                target(this@with)
                            }
                            .build()
                            .enqueueRequest(context)
                     }
                     // A row is current only if both id and place in the playlist match; with no
                     // currentTrack, nothing is highlighted.
                     val isCurrentTrack = now != null && now.id == track.id && now.metadata.indexInPlaylist == track.metadata.indexInPlaylist
                     // The title colour is reset on every bind, so a recycled row that was once
                     // current does not keep the accent colour.
                     sh.songName.setTextColor(
                         if (isCurrentTrack) {
                             ContextCompat.getColor(root.context, R.color.accent_text)
                         } else {
                             ContextCompat.getColor(root.context, R.color.primary_text)
                         }
                     )
                     with(sh.playIndicator) {
                         if (isCurrentTrack) {
                             // Read through the holder's adapter, which onCreateViewHolder sets to
                             // this adapter.
                             val isPlaying = sh.adapter.playing
                             val second = secondAnimator
                             val third = thirdAnimator
                             val first = firstAnimator
                             // Resume the bar animations from the saved play times, or save them and stop
                             if (isPlaying) {
                                 // Each animator that is not already running is started.
                                 // Restarting one that is running would jump it back to its
                                 // beginning.
                                 prepareAnimators()
                                 if (first != null && !first.isRunning) {
                                     first.start()
                                 }
                                 if (third != null && !third.isRunning) {
                                     third.start()
                                 }
                                 if (second != null && !second.isRunning) {
                                     second.start()
                                 }
                                 // The saved times are applied after the animators start, so the
                                 // bars resume from where they were paused. Clearing the flag lets
                                 // the next pause capture fresh times.
                                 if (hasSavedPlayTime) {
                                     first?.currentPlayTime = firstPlayTime
                                     second?.currentPlayTime = secondPlayTime
                                     third?.currentPlayTime = thirdPlayTime
                                     hasSavedPlayTime = false
                                 }
                             } else {
                                 // The flag makes only the first paused bind capture the times.
                                 // For example, if the bars were paused at 300 ms, later rebinds
                                 // while still paused reuse 300 ms instead of reading the
                                 // cancelled animators again.
                                 if (!hasSavedPlayTime) {
                                     if (first != null) {
                                         firstPlayTime = first.currentPlayTime
                                     }
                                     if (second != null) {
                                         secondPlayTime = second.currentPlayTime
                                     }
                                     if (third != null) {
                                         thirdPlayTime = third.currentPlayTime
                                     }
                                     hasSavedPlayTime = true
                                 }
                                 // After cancelling, the saved times are written back so the bars
                                 // stay frozen at the paused position rather than at wherever
                                 // cancel left them.
                                 prepareAnimators()
                                 first?.cancel()
                                 second?.cancel()
                                 third?.cancel()
                                 first?.currentPlayTime = firstPlayTime
                                 second?.currentPlayTime = secondPlayTime
                                 third?.currentPlayTime = thirdPlayTime
                             }
                         }
                         // Only the current row shows the indicator and the cover mask.
                         visibility = if (isCurrentTrack) {
                             View.VISIBLE
                         } else {
                             View.GONE
                         }
                     }
                     // The cover mask follows the same rule as the indicator, so both appear only
                     // on the current row.
                     sh.albumCoverMask.visibility = if (isCurrentTrack) {
                         View.VISIBLE
                     } else {
                         View.GONE
                     }
                 }
            }
        }
    }

    /**
     * Each lookup succeeds only if the previous one did, which keeps missingId pointing at the
     * first view not found.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_track_info, parent, false)
        // missingId is set to each id before that id is looked up. If label_song_name is absent,
        // for example, missingId holds that id when the chain stops, and the exception names it.
        var missingId = R.id.label_artist_name
        val artistName: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.label_artist_name)
        if (artistName != null) {
            missingId = R.id.label_song_name
            val songName: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.label_song_name)
            if (songName != null) {
                missingId = R.id.layout_play_indicator
                val playIndicator: NowPlayingAnimationView? =
                    ViewBindings.findChildViewById(view, R.id.layout_play_indicator)
                if (playIndicator != null) {
                    missingId = R.id.view_album_cover
                    val albumCover: ShapeableImageView? = ViewBindings.findChildViewById(view, R.id.view_album_cover)
                    if (albumCover != null) {
                        missingId = R.id.view_album_cover_mask
                        val albumCoverMask: ShapeableImageView? =
                            ViewBindings.findChildViewById(view, R.id.view_album_cover_mask)
                        if (albumCoverMask != null) {
                            // The root must be a ConstraintLayout, otherwise the cast throws
                            // ClassCastException. The holder receives this adapter, so binds can
                            // read playing.
                            return ItemSongBinding(
                                view as ConstraintLayout,
                                artistName,
                                songName,
                                playIndicator,
                                albumCover,
                                albumCoverMask
                            )
                                .let { SongViewHolder(this, it) }
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returns null.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    /**
     * Setting this does not refresh rows. The highlight changes only on rows that are bound
     * afterwards.
     */
    var currentTrack: TrackSource? = null

    /**
     * Controls whether the current row's bars run or stay frozen. Like currentTrack, it takes
     * effect only on the next bind.
     */
    var playing: Boolean = false

    var clickListener: PlaybackMarker? = null
}
